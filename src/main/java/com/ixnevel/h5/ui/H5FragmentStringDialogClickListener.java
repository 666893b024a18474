/*
 * Turns a dialog button press into the fragment's VIP-confirmation handler, forwarding the dialog
 * and the string captured at creation. The pressed button's index is ignored, so every button it
 * is attached to triggers the same call.
 */
package com.ixnevel.h5.ui;

import android.content.DialogInterface;

final class H5FragmentStringDialogClickListener implements DialogInterface.OnClickListener {
  private final H5Fragment fragment;

  private final String value;

  private H5FragmentStringDialogClickListener(H5Fragment fragment, String value) {
    this.fragment = fragment;
    this.value = value;
  }

  public static DialogInterface.OnClickListener create(H5Fragment fragment, String value) {
    return new H5FragmentStringDialogClickListener(fragment, value);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.onVipConfirmed(dialog, value);
  }
}
