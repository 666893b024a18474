/*
 * Negative-button handler for the result dialog's continue choice; it forwards the captured
 * activity, dialog and button index to WroogBookDetailActivity.onContinueDialogClick, which
 * dismisses the dialog and moves the presenter to the next entry.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.content.DialogInterface;

final class WroogBookDetailContinueDialogListener implements DialogInterface.OnClickListener {
  private final WroogBookDetailActivity activity;

  private WroogBookDetailContinueDialogListener(WroogBookDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    WroogBookDetailActivity.onContinueDialogClick(activity, dialog, which);
  }

  public static DialogInterface.OnClickListener create(WroogBookDetailActivity activity) {
    return new WroogBookDetailContinueDialogListener(activity);
  }
}
