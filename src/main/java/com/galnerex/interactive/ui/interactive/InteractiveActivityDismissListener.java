/*
 * Runs when a dialog closes, however it was closed, and tells the activity's TaskDetailPresenter
 * to cancel its downloads, so any way of dismissing the dialog also cancels the presenter's
 * downloads.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.TaskDetailPresenter;
import android.content.DialogInterface;

final class InteractiveActivityDismissListener implements DialogInterface.OnDismissListener {
  private final InteractiveActivity activity;

  private InteractiveActivityDismissListener(InteractiveActivity activity) {
    this.activity = activity;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    ((TaskDetailPresenter) this.activity.mCoreHandler).cancelDownloads();
  }

  public static DialogInterface.OnDismissListener create(InteractiveActivity activity) {
    return new InteractiveActivityDismissListener(activity);
  }
}
