/*
 * Wraps the fragment's home close-click handler as a view click listener; create captures the
 * fragment, and each click forwards the clicked view to it.
 */
package com.ixnevel.h5.ui;

import android.view.View;

final class H5HomeUiSecondClickListener implements View.OnClickListener {
  private final H5Fragment fragment;

  private H5HomeUiSecondClickListener(H5Fragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(H5Fragment fragment) {
    return new H5HomeUiSecondClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onHomeCloseClick(view);
  }
}
