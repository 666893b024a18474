/*
 * Main-thread action that asks the captured activity to show its delete dialog through
 * showDeleteDialogSafely when UIThreadUtil runs the action.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class InteractiveActivityMainActionListener implements UIThreadUtil.OnMainAction {
  private final InteractiveActivity activity;

  private InteractiveActivityMainActionListener(InteractiveActivity activity) {
    this.activity = activity;
  }

  @Override public void action() {
    this.activity.showDeleteDialogSafely();
  }

  public static UIThreadUtil.OnMainAction create(InteractiveActivity activity) {
    return new InteractiveActivityMainActionListener(activity);
  }
}
