/*
 * Holds a single stateless dialog button listener whose only action is dismissing the dialog;
 * getInstance always returns that same instance, so it can be shared freely.
 */
package com.ixnevel.h5.ui;

import android.content.DialogInterface;

final class H5SingletonDialogClickListener implements DialogInterface.OnClickListener {
  private static final H5SingletonDialogClickListener INSTANCE = new H5SingletonDialogClickListener();

  private H5SingletonDialogClickListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
