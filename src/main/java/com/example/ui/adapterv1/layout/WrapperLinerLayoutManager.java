/*
 * A LinearLayoutManager that can block user scrolling, swallows two exceptions from layout and
 * prefetch, and smooth-scrolls with its own speed and snap. setScrollEnabled gates both canScroll
 * methods, so with the flag false neither axis scrolls. smoothScrollToPosition starts a
 * PositionSmoothScroller, which asks this manager for the direction vector.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class WrapperLinerLayoutManager extends LinearLayoutManager {

    /**
     * Checked together with the orientation, so true still allows scrolling only along the current
     * orientation.
     */
    private boolean scrollEnabled = true;

    public WrapperLinerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // IndexOutOfBoundsException is dropped without logging, unlike the prefetch override
        // below, which prints the trace.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {

        }
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled && super.canScrollVertically();
    }


    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /** Same as setOrientation. */
    public void applyOrientation(int orientation) {
        setOrientation(orientation);
    }

    /** Same as setOrientation. */
    public void setOrientationType(int orientation) {
        setOrientation(orientation);
    }

    /** Same as setOrientation. */
    public void setScrollOrientation(int orientation) {
        setOrientation(orientation);
    }

    /** Same as setOrientation. */
    public void setLayoutOrientation(int orientation) {
        setOrientation(orientation);
    }

    @Override
    public boolean canScrollHorizontally() {
        return this.scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
            RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner rather than static, so it can call the manager's computeScrollVectorForPosition.
     */
    private class PositionSmoothScroller extends LinearSmoothScroller {

        public PositionSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return WrapperLinerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 440 dpi this is 110 / 440 = 0.25, so about 250 ms for
            // 1000 pixels.
            return 110f / displayMetrics.densityDpi;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Ends a vertical scroll with the target's top aligned to the top of the list.
            return SNAP_TO_START;
        }
    }
}
