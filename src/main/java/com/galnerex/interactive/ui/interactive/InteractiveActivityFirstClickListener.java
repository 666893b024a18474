/*
 * View click handler that calls the activity's onRefresh, so a tap on the bound view runs the same
 * refresh path as any other onRefresh caller.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

final class InteractiveActivityFirstClickListener implements View.OnClickListener {
  private final InteractiveActivity activity;

  private InteractiveActivityFirstClickListener(InteractiveActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    this.activity.onRefresh();
  }

  public static View.OnClickListener create(InteractiveActivity activity) {
    return new InteractiveActivityFirstClickListener(activity);
  }
}
