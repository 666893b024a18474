/*
 * Positive-button handler for the result dialog; it forwards the captured activity, dialog and
 * button index to WroogBookDetailActivity.onExitDialogClick, which dismisses the dialog and then
 * finishes the activity.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.content.DialogInterface;

final class WroogBookDetailExitDialogListener implements DialogInterface.OnClickListener {
  private final WroogBookDetailActivity activity;

  private WroogBookDetailExitDialogListener(WroogBookDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    WroogBookDetailActivity.onExitDialogClick(activity, dialog, which);
  }

  public static DialogInterface.OnClickListener create(WroogBookDetailActivity activity) {
    return new WroogBookDetailExitDialogListener(activity);
  }
}
