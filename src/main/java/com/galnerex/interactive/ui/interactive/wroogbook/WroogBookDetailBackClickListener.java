/*
 * Toolbar left-button handler that delegates to the static WroogBookDetailActivity.onBackClick
 * with the captured activity and tapped view, which finishes the activity rather than going
 * through onBackPressed.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class WroogBookDetailBackClickListener implements SToolBar.LeftClickListener {
  private final WroogBookDetailActivity activity;

  private WroogBookDetailBackClickListener(WroogBookDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    WroogBookDetailActivity.onBackClick(activity, view);
  }

  public static SToolBar.LeftClickListener create(WroogBookDetailActivity activity) {
    return new WroogBookDetailBackClickListener(activity);
  }
}
