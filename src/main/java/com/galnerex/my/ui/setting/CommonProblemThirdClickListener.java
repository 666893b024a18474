/*
 * Opens a help dialog from the common-problems screen by passing the held activity to
 * XSDialogUtils.showAnswerPicDialog when the view is clicked; instances come only from create.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

final class CommonProblemThirdClickListener implements View.OnClickListener {
  private final CommonProblemActivity activity;

  private CommonProblemThirdClickListener(CommonProblemActivity activity) {
    this.activity= activity;
  }

  public static View.OnClickListener create(CommonProblemActivity activity) {
    return new CommonProblemThirdClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    com.ixnevel.corelib.utils.XSDialogUtils.showAnswerPicDialog(activity);
  }
}
