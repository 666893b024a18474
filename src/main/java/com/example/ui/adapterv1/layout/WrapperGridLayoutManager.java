/*
 * A GridLayoutManager whose layout pass catches IndexOutOfBoundsException, prints its stack trace
 * and returns, so that layout call ends without rethrowing. The three constructors only pass their
 * arguments to GridLayoutManager.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WrapperGridLayoutManager extends GridLayoutManager {

    public WrapperGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr
            , int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapperGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapperGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
