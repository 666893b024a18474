/*
 * Turns a dialog button press into a call to the fragment's leave-confirmation handler and passes
 * the dialog along; the listener keeps only the fragment given to create.
 */
package com.ixnevel.h5.ui;

import android.content.DialogInterface;

final class H5FragmentDialogClickListener implements DialogInterface.OnClickListener {
  private final H5Fragment fragment;

  private H5FragmentDialogClickListener(H5Fragment fragment) {
    this.fragment = fragment;
  }

  public static DialogInterface.OnClickListener create(H5Fragment fragment) {
    return new H5FragmentDialogClickListener(fragment);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.onLeaveConfirmed(dialog);
  }
}
