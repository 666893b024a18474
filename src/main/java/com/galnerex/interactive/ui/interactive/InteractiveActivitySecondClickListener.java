/*
 * View click handler that asks the activity's presenter, cast to TaskDetailPresenter, to submit
 * the work; the cast assumes mCoreHandler holds that presenter type and throws ClassCastException
 * otherwise.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.TaskDetailPresenter;
import android.view.View;

final class InteractiveActivitySecondClickListener implements View.OnClickListener {
  private final InteractiveActivity activity;

  private InteractiveActivitySecondClickListener(InteractiveActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    ((TaskDetailPresenter) this.activity.mCoreHandler).submitWork();
  }

  public static View.OnClickListener create(InteractiveActivity activity) {
    return new InteractiveActivitySecondClickListener(activity);
  }
}
