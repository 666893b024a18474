package com.example.ui.widget;

import android.content.Context;

/**
 * The list divider under its other name: a {@link DividerItemDecoration} of the given orientation.
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
