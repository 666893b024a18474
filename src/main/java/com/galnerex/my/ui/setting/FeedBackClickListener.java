/*
 * Reads the feedback text from the activity's input field on click and either submits it through
 * the activity or shows a short toast.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

final class FeedBackClickListener implements View.OnClickListener {
  private final FeedBack2Activity activity;

  private FeedBackClickListener(FeedBack2Activity activity) {
    this.activity= activity;
  }

  public static View.OnClickListener create(FeedBack2Activity activity) {
    return new FeedBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    String content = activity.contentEdit.getText().toString().trim();
    // The text is trimmed first, so "  abcd  " counts as 4 characters and gets the toast instead
    // of being submitted.
    if (content.length() >= 5) {
      activity.submitFeedback(content);
    } else {
      com.ixnevel.corelib.utils.ToastUtils.showShort("内容不能少于5个字");
    }
  }
}
