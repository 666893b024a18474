/*
 * Toggles whether the new-password field shows its text when its right-side icon is tapped. It
 * swaps the icon and input type and keeps the activity's newPasswordVisible flag in step.
 */
package com.galnerex.my.ui.setting;

import com.example.ui.widget.EditTextPassword;

final class ModifyPasswordSecondListener implements EditTextPassword.OnDrawableRightClickListener {
  private final ModifyPasswordActivity activity;

  private ModifyPasswordSecondListener(ModifyPasswordActivity activity) {
    this.activity= activity;
  }

  public static EditTextPassword.OnDrawableRightClickListener create(ModifyPasswordActivity activity) {
    return new ModifyPasswordSecondListener(activity);
  }

  @Override
  public void onDrawableRightClick() {
    // The flag holds the state before this tap: if the text was visible, the field goes back to
    // masked input with the closed icon, otherwise it shows plain text with the open icon.
    if (activity.newPasswordVisible) {
      activity.newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.galnerex.my.R.drawable.ssound_ic_password_off, 0);
      activity.newPasswordEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
    } else {
      activity.newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.galnerex.my.R.drawable.ssound_ic_password_open, 0);
      activity.newPasswordEdit.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
    // The flip comes last, so the branch above reads the old state and the flag then matches what
    // the field now shows.
    activity.newPasswordVisible = !activity.newPasswordVisible;
  }
}
