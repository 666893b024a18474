/*
 * Dialog button handler bound to one activity and one item: on click it closes the dialog, then
 * asks the activity's presenter, cast to TaskDetailPresenter, to start that item.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.TaskDetailPresenter;
import android.content.DialogInterface;

import com.galnerex.interactive.ui.adapter.InteractiveItem;

final class InteractiveActivityDialogItemListener implements DialogInterface.OnClickListener {
  private final InteractiveActivity activity;

  private final InteractiveItem item;

  private InteractiveActivityDialogItemListener(InteractiveActivity activity, InteractiveItem item) {
    this.activity = activity;
    this.item = item;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // Dismissed first so the dialog is gone before the presenter begins work on the item.
    dialog.dismiss();
    ((TaskDetailPresenter) this.activity.mCoreHandler).startItem(this.item);
  }

  public static DialogInterface.OnClickListener create(InteractiveActivity activity,
      InteractiveItem item) {
    return new InteractiveActivityDialogItemListener(activity, item);
  }
}
