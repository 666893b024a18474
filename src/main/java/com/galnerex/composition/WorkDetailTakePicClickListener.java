/*
 * Starts the camera permission request from the work detail screen. On success,
 * WorkDetailPermissionCallback has the presenter load the correcting count.
 */
package com.galnerex.composition;

import android.view.View;
import com.ixnevel.corelib.utils.permission.PermissionHelp;

/**
 * Click handler of the photo row: it asks for the camera permission first.
 */
final class WorkDetailTakePicClickListener implements View.OnClickListener {
    private final XSCompositionWorkDetailActivity activity;

    private WorkDetailTakePicClickListener(XSCompositionWorkDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(XSCompositionWorkDetailActivity activity) {
        return new WorkDetailTakePicClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // The permission is passed as its string value rather than the Manifest constant; both
        // name the camera permission.
        PermissionHelp.with(activity)
                .permissions(new String[]{"android.permission.CAMERA"})
                .request(WorkDetailPermissionCallback.create(activity));
    }
}
