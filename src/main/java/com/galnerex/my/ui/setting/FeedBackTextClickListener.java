/*
 * Forwards a click to FeedbackLinkHelper.handleClick with the text fixed when create built this
 * listener, so one instance serves one text.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

final class FeedBackTextClickListener implements View.OnClickListener {
  private final String text;

  private FeedBackTextClickListener(String text) {
    this.text= text;
  }

  public static View.OnClickListener create(String text) {
    return new FeedBackTextClickListener(text);
  }

  @Override
  public void onClick(View view) {
    com.galnerex.my.util.FeedbackLinkHelper.handleClick(text);
  }
}
