/*
 * Click handler for the detail screen's next button; it passes the captured activity to
 * WroogBookDetailActivity.onNextClick, which advances the presenter and resets the reason popup.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.view.View;

final class WroogBookDetailNextClickListener implements View.OnClickListener {
  private final WroogBookDetailActivity activity;

  private WroogBookDetailNextClickListener(WroogBookDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    WroogBookDetailActivity.onNextClick(activity, view);
  }

  public static View.OnClickListener create(WroogBookDetailActivity activity) {
    return new WroogBookDetailNextClickListener(activity);
  }
}
