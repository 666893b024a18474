/*
 * Supplies one shared dialog button listener that only dismisses the dialog it is attached to; it
 * keeps no state, so the single instance can serve any number of dialogs.
 */
package com.ixnevel.h5.ui;

import android.content.DialogInterface;

final class H5DialogSingletonClickListener implements DialogInterface.OnClickListener {
  private static final H5DialogSingletonClickListener INSTANCE = new H5DialogSingletonClickListener();

  private H5DialogSingletonClickListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
