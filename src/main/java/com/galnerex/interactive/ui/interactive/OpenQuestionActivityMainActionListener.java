/*
 * Main-thread action that asks the captured OpenQuestionActivity to show its delete confirmation
 * when run.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class OpenQuestionActivityMainActionListener implements UIThreadUtil.OnMainAction {
  private final OpenQuestionActivity activity;

  private OpenQuestionActivityMainActionListener(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  @Override public void action() {
    this.activity.showDeleteConfirm();
  }

  /**
   * Each call wraps the given activity in a new action instance.
   */
  public static UIThreadUtil.OnMainAction create(OpenQuestionActivity activity) {
    return new OpenQuestionActivityMainActionListener(activity);
  }
}
