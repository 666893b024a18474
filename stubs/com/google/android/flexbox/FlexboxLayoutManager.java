// Stand-in for Google's flexbox library (com.google.android:flexbox), which this build does not
// carry: a small RecyclerView layout manager that lays items in a row and wraps them into lines,
// written from what the app asks of it (row direction, wrapping, vertical scrolling).
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the adapter's items out like words of a text: left to right, each item at its measured
 * size, moving to the next line when an item would pass the right padding edge (with
 * {@link FlexWrap#WRAP}; otherwise everything stays on one line). A line is as tall as its
 * tallest item. All items are attached at once, which suits the short lists the app shows
 * (words, tags, sentences); scrolling moves them by offset.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private final int flexDirection;
    private final int flexWrap;

    /** How far the content has been scrolled up, in pixels. */
    private int scrollOffset;
    /** Height of all lines together, padding excluded, from the last layout. */
    private int contentHeight;

    public FlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        this.flexDirection = flexDirection;
        this.flexWrap = flexWrap;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        boolean wrap = flexWrap == FlexWrap.WRAP && right > left;
        int x = left;
        int lineTop = getPaddingTop();
        int lineHeight = 0;
        for (int position = 0; position < count; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // A new line starts only after something is already on this one, so an item wider
            // than the list still gets a line of its own.
            if (wrap && x > left && x + width > right) {
                x = left;
                lineTop += lineHeight;
                lineHeight = 0;
            }
            int childLeft = x + lp.leftMargin;
            int childTop = lineTop + lp.topMargin;
            layoutDecorated(child, childLeft, childTop,
                    childLeft + getDecoratedMeasuredWidth(child),
                    childTop + getDecoratedMeasuredHeight(child));
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        contentHeight = lineTop + lineHeight - getPaddingTop();
        // Keeps the scroll position inside the new content after data changes.
        int maxOffset = maxScrollOffset();
        scrollOffset = Math.min(scrollOffset, maxOffset);
        if (scrollOffset > 0) {
            offsetChildrenVertical(-scrollOffset);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return flexDirection == FlexDirection.ROW;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScrollOffset()));
        int consumed = target - scrollOffset;
        if (consumed != 0) {
            scrollOffset = target;
            offsetChildrenVertical(-consumed);
        }
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return visibleHeight();
    }

    private int visibleHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private int maxScrollOffset() {
        return Math.max(0, contentHeight - visibleHeight());
    }
}
