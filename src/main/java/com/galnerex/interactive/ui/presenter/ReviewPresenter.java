/*
 * Presenter for the review view that adds no members to XSCommonPresenter.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.view.ReviewView;

public class ReviewPresenter extends XSCommonPresenter<ReviewView> {
}
