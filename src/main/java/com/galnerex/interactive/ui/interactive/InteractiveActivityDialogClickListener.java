/*
 * A stateless dialog button handler that only dismisses the dialog it was clicked in; one shared
 * instance is handed out because it holds no per-use data.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class InteractiveActivityDialogClickListener implements DialogInterface.OnClickListener {
  private static final InteractiveActivityDialogClickListener INSTANCE = new InteractiveActivityDialogClickListener();


  private InteractiveActivityDialogClickListener() {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }
}
