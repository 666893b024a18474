package com.galnerex.my.ui.setting;

import com.example.ui.widget.EditTextPassword;

/**
 * Fires when the right-hand drawable of the second EditTextPassword is tapped and calls
 * doPasswordSecond() on the activity.
 */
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
    activity.doPasswordSecond();
  }
}
