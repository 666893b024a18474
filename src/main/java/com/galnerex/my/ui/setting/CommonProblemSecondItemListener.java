package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * One shared instance that holds no activity. Each click calls AppRouter.openNetHelp; the clicked
 * view is not read.
 */
final class CommonProblemSecondItemListener implements View.OnClickListener {
    private static final CommonProblemSecondItemListener INSTANCE = new CommonProblemSecondItemListener();

    private CommonProblemSecondItemListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @java.lang.Override()
    public void onClick(View view) {
        com.galnerex.common.AppRouter.getInstance().openNetHelp();
    }
}
