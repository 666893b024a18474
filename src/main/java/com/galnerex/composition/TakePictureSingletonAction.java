/*
 * Shared main-thread action that shows the picture screen's crop error toast through a static
 * call. Because it holds no activity, the single instance serves every caller.
 */
package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TakePictureSingletonAction implements UIThreadUtil.OnMainAction {
    private TakePictureSingletonAction() {
    }

    private static final TakePictureSingletonAction instance = new TakePictureSingletonAction();

    public static UIThreadUtil.OnMainAction getInstance() {
        return instance;
    }

    @Override
    public void action() {
        // Takes no activity and calls the static showCropErrorToast.
        XSTakePictureActivity.showCropErrorToast();
    }
}
