package com.ixnevel.corelib.utils;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Flexbox layout manager for lists of word chips that wrap into lines; screens may subclass it
 * inline to adjust it.
 */
public class MyFlexboxLayoutManager extends FlexboxLayoutManager {

    /**
     * @param flexDirection FlexDirection value, e.g. ROW
     * @param flexWrap      FlexWrap value, e.g. WRAP
     */
    public MyFlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }
}
