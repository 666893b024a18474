/*
 * Reserves a gap after each list item and paints a grey line into it. getItemOffsets opens a space
 * of size px below or to the right of every item. onDraw then fills that same space for each
 * attached child, spanning the parent's width or height inside its padding. Any orientation value
 * other than VERTICAL is handled as horizontal.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey line between the rows of a list: under each row for a vertical list (orientation 1),
 * right of each item for a horizontal one (orientation 0).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The line is half a dp, but never thinner than 1 px. At density 3, round(1.5) gives 2 px.
        // At density 0.75, round(0.375) gives 0, which the max raises to 1.
        this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        paint.setColor(Color.parseColor("#E8E8E8"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // The gap under each row keeps the line from overlapping the next row.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Only children currently attached are drawn. Each line starts exactly at the child's
        // bottom or right edge, filling the offset reserved above.
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
