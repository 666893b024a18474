/*
 * Wraps the fragment's home back-click handler as a view click listener; create captures the
 * fragment, and each click forwards the clicked view.
 */
package com.ixnevel.h5.ui;

import android.view.View;

final class H5HomeUiClickListener implements View.OnClickListener {
  private final H5Fragment fragment;

  private H5HomeUiClickListener(H5Fragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(H5Fragment fragment) {
    return new H5HomeUiClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onHomeBackClick(view);
  }
}
