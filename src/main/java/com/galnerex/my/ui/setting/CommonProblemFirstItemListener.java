package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * One shared instance that holds no activity. Each click calls AppRouter.openNetCheck; the clicked
 * view is not read.
 */
final class CommonProblemFirstItemListener implements View.OnClickListener {
    private static final CommonProblemFirstItemListener INSTANCE = new CommonProblemFirstItemListener();

    private CommonProblemFirstItemListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @java.lang.Override()
    public void onClick(View view) {
        com.galnerex.common.AppRouter.getInstance().openNetCheck();
    }
}
