/*
 * Validates the new password on click and sends a change-password request through the activity's
 * request helper, using the stored access token and user id.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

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
    // Hiding the error text first clears any earlier message, so it only reappears if this click
    // fails the length check.
    activity.errorMsgText.setVisibility(View.INVISIBLE);
    String oldPassword = activity.oldPasswordEdit.getText().toString().trim();
    String newPassword = activity.newPasswordEdit.getText().toString().trim();
    // Only the trimmed new password's length is checked, inclusive from 6 to 12. For example, 5 or
    // 13 characters show the error text, and the old password goes out unchecked.
    if (newPassword.length() >= 6 && newPassword.length() <= 12) {
      activity.requestUtil.sendModifyPasswordByOldPassRequest(com.galnerex.core.security.crypto.AppConfig.getInstance().getAccessToken(),
          activity.userInfoStore.getUserId(), oldPassword, newPassword);
    } else {
      activity.errorMsgText.setVisibility(View.VISIBLE);
      activity.errorMsgText.setText("");
    }
  }
}
