package com.galnerex.my.ui.setting;

import com.example.ui.widget.EditTextPassword;

/**
 * Fires when the right-hand drawable of the first EditTextPassword is tapped and calls
 * doPasswordFirst() on the activity.
 */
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
    activity.doPasswordFirst();
  }
}
