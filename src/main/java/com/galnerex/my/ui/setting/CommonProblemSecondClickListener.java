/*
 * Opens a help dialog from the common-problems screen by passing the held activity to
 * XSDialogUtils.showPlayFaildDialog when the view is clicked; instances come only from create.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

final class CommonProblemSecondClickListener implements View.OnClickListener {
  private final CommonProblemActivity activity;

  private CommonProblemSecondClickListener(CommonProblemActivity activity) {
    this.activity= activity;
  }

  public static View.OnClickListener create(CommonProblemActivity activity) {
    return new CommonProblemSecondClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    com.ixnevel.corelib.utils.XSDialogUtils.showPlayFaildDialog(activity);
  }
}
