/*
 * A presenter for ScoreMenuView that adds nothing to XSCommonPresenter.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.view.ScoreMenuView;

public class OralPresenter extends XSCommonPresenter<ScoreMenuView> {

}
