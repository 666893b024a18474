package com.galnerex.composition;

import com.ixnevel.corelib.callback.PermissionReturn;
import com.galnerex.composition.presenter.CompositionJobPresenter;

/**
 * Only a granted camera permission is handled: it checks the correcting count, which leads to
 * the photo screen; this class handles no other outcome.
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
        ((CompositionJobPresenter) activity.mCoreHandler).loadCorrectNumber();
    }
}
