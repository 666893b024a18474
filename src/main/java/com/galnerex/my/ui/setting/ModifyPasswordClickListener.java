package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Routes clicks to the activity's modify(), passing the clicked view through unchanged.
 */
final class ModifyPasswordClickListener implements View.OnClickListener {
  private final ModifyPasswordActivity activity;

  private ModifyPasswordClickListener(ModifyPasswordActivity activity) {
    this.activity= activity;
  }

  public static View.OnClickListener create(ModifyPasswordActivity activity) {
    return new ModifyPasswordClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.modify(view);
  }
}
