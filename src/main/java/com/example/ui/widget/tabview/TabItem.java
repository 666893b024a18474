package com.example.ui.widget.tabview;

import android.support.v4.app.Fragment;

/**
 * One tab of a TabView: its icon, the colours (resource ids) of its icon and label when selected
 * and not, its label and the page it shows.
 */
public class TabItem {
    public final int iconRes;
    public final int selectedColorRes;
    public final int normalColorRes;
    public final String text;
    public final Fragment fragment;

    public TabItem(int iconRes, int selectedColorRes, int normalColorRes, String text, Fragment fragment) {
        this.iconRes = iconRes;
        this.selectedColorRes = selectedColorRes;
        this.normalColorRes = normalColorRes;
        this.text = text;
        this.fragment = fragment;
    }
}
