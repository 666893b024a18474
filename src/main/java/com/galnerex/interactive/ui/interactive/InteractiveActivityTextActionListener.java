/*
 * Main-thread action that carries a text captured at creation and, when run, passes it to the
 * activity's showRedoDialog, so the dialog's text is fixed when the action is built and shown when
 * it runs.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class InteractiveActivityTextActionListener implements UIThreadUtil.OnMainAction {
  private final InteractiveActivity activity;

  private final String text;

  private InteractiveActivityTextActionListener(InteractiveActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  @Override public void action() {
    this.activity.showRedoDialog(this.text);
  }

  public static UIThreadUtil.OnMainAction create(InteractiveActivity activity, String
      text) {
    return new InteractiveActivityTextActionListener(activity, text);
  }
}
