/*
 * Permission callback that, on success, forwards the stored callback object and value to the
 * static InteractiveActivityPermissionCallback.onPermissionGranted; the value is held as Object
 * and passed on unchanged.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.callback.PermissionReturn;

final class InteractiveActivityPermissionListener implements PermissionReturn {
  private final InteractiveActivityPermissionCallback activity;

  /**
   * Opaque payload carried from create to the grant handler.
   */
  private final Object value;

  private InteractiveActivityPermissionListener(InteractiveActivityPermissionCallback activity,
      Object value) {
    this.activity = activity;
    this.value = value;
  }

  @Override public void success() {
    InteractiveActivityPermissionCallback.onPermissionGranted(this.activity, this.value);
  }

  public static PermissionReturn create(InteractiveActivityPermissionCallback activity,
      Object value) {
    return new InteractiveActivityPermissionListener(activity, value);
  }
}
