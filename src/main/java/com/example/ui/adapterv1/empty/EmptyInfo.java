/*
 * Holds what an empty-list placeholder shows: an icon resource, a text resource or literal text,
 * and an optional click listener. createMockEmpty fills only the icon and text resource.
 */
package com.example.ui.adapterv1.empty;

import android.view.View;

import com.example.ui.R;

public class EmptyInfo {

    public int iconRes;
    public int textRes;
    public String text;
    public View.OnClickListener listener;

    private static EmptyInfo create(int iconRes, int text) {
        EmptyInfo info = new EmptyInfo();
        info.iconRes = iconRes;
        info.textRes = text;
        return info;
    }


    public static EmptyInfo createMockEmpty() {
        return EmptyInfo.create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_mock_record);
    }


}
