package com.galnerex.interactive.netcheck.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * What NetCheckHelpPresenter hands to its view: the help rows, a header string first and then the
 * help items. The help screen takes it through NetHelpView.
 */
public interface NetCheckView2 extends IUIOption {

    void showHelpItems(List items);
}
