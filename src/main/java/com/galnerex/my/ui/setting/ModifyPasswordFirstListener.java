/*
 * Toggles whether the old-password field shows its text when its right-side icon is tapped. It
 * swaps the icon and input type and keeps the activity's oldPasswordVisible flag in step.
 */
package com.galnerex.my.ui.setting;

import com.example.ui.widget.EditTextPassword;

final class ModifyPasswordFirstListener implements EditTextPassword.OnDrawableRightClickListener {
  private final ModifyPasswordActivity activity;

  private ModifyPasswordFirstListener(ModifyPasswordActivity activity) {
    this.activity= activity;
  }

  public static EditTextPassword.OnDrawableRightClickListener create(ModifyPasswordActivity activity) {
    return new ModifyPasswordFirstListener(activity);
  }

  @Override
  public void onDrawableRightClick() {
    // The flag holds the state before this tap: if the text was visible, the field goes back to
    // masked input with the closed icon, otherwise it shows plain text with the open icon.
    if (activity.oldPasswordVisible) {
      activity.oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.galnerex.my.R.drawable.ssound_ic_password_off, 0);
      activity.oldPasswordEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
    } else {
      activity.oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.galnerex.my.R.drawable.ssound_ic_password_open, 0);
      activity.oldPasswordEdit.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
    // The flip comes last, so the branch above reads the old state and the flag then matches what
    // the field now shows.
    activity.oldPasswordVisible = !activity.oldPasswordVisible;
  }
}
