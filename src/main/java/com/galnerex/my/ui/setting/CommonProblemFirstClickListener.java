/*
 * Opens a help dialog from the common-problems screen by passing the held activity to
 * XSDialogUtils.showRecordFaildDialog when the view is clicked; instances come only from create.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

final class CommonProblemFirstClickListener implements View.OnClickListener {
  private final CommonProblemActivity activity;

  private CommonProblemFirstClickListener(CommonProblemActivity activity) {
    this.activity= activity;
  }

  public static View.OnClickListener create(CommonProblemActivity activity) {
    return new CommonProblemFirstClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    com.ixnevel.corelib.utils.XSDialogUtils.showRecordFaildDialog(activity);
  }
}
