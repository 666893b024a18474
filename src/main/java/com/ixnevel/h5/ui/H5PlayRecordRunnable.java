/*
 * Defers a call to the fragment's playRecord with a string fixed at creation, so the call can be
 * scheduled and run later.
 */
package com.ixnevel.h5.ui;

final class H5PlayRecordRunnable implements Runnable {
  private final H5Fragment fragment;

  private final String value;

  private H5PlayRecordRunnable(H5Fragment fragment, String value) {
    this.fragment = fragment;
    this.value = value;
  }

  public static Runnable create(H5Fragment fragment, String value) {
    return new H5PlayRecordRunnable(fragment, value);
  }

  @Override
  public void run() {
    fragment.playRecord(value);
  }
}
