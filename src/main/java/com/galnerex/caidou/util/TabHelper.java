package com.galnerex.caidou.util;

import com.example.ui.widget.tabview.TabView;

/**
 * Switches the home screen's tab bar from code.
 */
public class TabHelper {

    private final TabView tabView;

    public TabHelper(TabView tabView) {
        this.tabView = tabView;
    }

    /**
     * Shows the tab at position.
     *
     * @param keepDefault false also makes it the tab shown after the tab bar is rebuilt
     */
    public void switchTab(int position, boolean keepDefault) {
        if (tabView == null) {
            return;
        }
        if (!keepDefault) {
            tabView.setTabViewDefaultPosition(position);
        }
        tabView.selectTab(position);
    }
}
