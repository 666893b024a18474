/*
 * Toolbar left-button handler that routes the tap to the activity's onBackPressed, so the toolbar
 * back button behaves like the system back key, including any override of onBackPressed.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class OpenQuestionActivityToolbarListener implements SToolBar.LeftClickListener {
  private final OpenQuestionActivity activity;

  private OpenQuestionActivityToolbarListener(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    this.activity.onBackPressed();
  }

  public static SToolBar.LeftClickListener create(OpenQuestionActivity activity) {
    return new OpenQuestionActivityToolbarListener(activity);
  }
}
