/*
 * Tab click listener for AppHomeActivity's TabView. It stores the clicked index in the activity's
 * currentTabPosition and as the tab view's default, and uses dark status bar text on every tab
 * except the one at its stored position (the last, personal tab from initTabs). Clicking that tab
 * posts event 30000102 on EventBusManager. With AppConfig.debugFlag set, clicking index 2 also
 * switches tabs through TabHelper.
 */
package com.galnerex.caidou.ui;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.galnerex.caidou.util.TabHelper;
import com.galnerex.core.security.crypto.AppConfig;

final class TabClickCallback implements TabView.TabClickListener {
    private final AppHomeActivity activity;
    private final int position;
    private final TabHelper tabHelper;

    private TabClickCallback(AppHomeActivity activity, int position, TabHelper tabHelper) {
        this.activity = activity;
        this.position = position;
        this.tabHelper = tabHelper;
    }

    public static TabView.TabClickListener create(AppHomeActivity activity, int position, TabHelper tabHelper) {
        return new TabClickCallback(activity, position, tabHelper);
    }

    @Override
    public void onTabClick(int position, ImageView iv, TextView tv) {
        activity.currentTabPosition = position;
        activity.tabView.setTabViewDefaultPosition(position);
        Log.e("TAG", "initUI: " + DubbingFragment.start);
        StatusBars.setDarkStatusBarText(activity, position != this.position);
        // The parameter shadows the field; this.position is the personal tab index captured at
        // creation.
        if (position == this.position) {//刷新tab
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000102));
        }
        if (position == 2 && AppConfig.debugFlag) {
            tabHelper.switchTab(position, false);
        }
    }
}
