package com.galnerex.composition;

import com.ixnevel.corelib.callback.PermissionReturn;

/**
 * Only a granted permission is forwarded, to access$3700; this class handles no other outcome.
 */
final class WorkDetailPermissionCallback implements PermissionReturn {
    private final XSCompositionWorkDetailActivity activity;

    private WorkDetailPermissionCallback(XSCompositionWorkDetailActivity activity) {
        this.activity = activity;
    }

    public static PermissionReturn create(XSCompositionWorkDetailActivity activity) {
        return new WorkDetailPermissionCallback(activity);
    }

    @Override
    public void success() {
        XSCompositionWorkDetailActivity.access$3700(activity);
    }
}
