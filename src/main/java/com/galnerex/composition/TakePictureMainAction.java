package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that keeps the activity strongly reachable until it runs, then calls
 * showCorrectError with it.
 */
final class TakePictureMainAction implements UIThreadUtil.OnMainAction {
    private final XSTakePictureActivity activity;

    private TakePictureMainAction(XSTakePictureActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSTakePictureActivity activity) {
        return new TakePictureMainAction(activity);
    }

    @Override
    public void action() {
        XSTakePictureActivity.showCorrectError(activity);
    }
}
