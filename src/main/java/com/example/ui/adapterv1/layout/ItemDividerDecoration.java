/*
 * Adds divider spacing between RecyclerView items and, when a colour is given, paints bars into
 * that spacing. getItemOffsets reserves space only when the adapter is a BaseListAdapter. onDraw
 * paints a bar after each child's bottom or right edge, depending on the linear orientation. Width
 * and height are given in dp and converted to pixels once, in the constructors. Without a colour
 * the paint stays null, so gaps are reserved but nothing is drawn.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * 分割线高度
     */
    private int dividerHeight;

    /**
     * 分割线画笔
     */
    private Paint paint;

    /**
     * Horizontal gap in pixels: the bar width in horizontal lists and the total space between grid
     * columns.
     */
    private int dividerWidth;

    public ItemDividerDecoration(Context context, int dividerWidth, int dividerHeight) {
        this.dividerWidth = dpToPx(context, dividerWidth);
        this.dividerHeight = dpToPx(context, dividerHeight);
    }

    public ItemDividerDecoration(Context context, int dividerWidth, int dividerHeight, int dividerColor) {
        this.dividerWidth = dpToPx(context, dividerWidth);
        this.dividerHeight = dpToPx(context, dividerHeight);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids reach this branch too and get
        // bars under each child.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            if (manager.getOrientation() == OrientationHelper.VERTICAL) {
                drawVertical(canvas, parent);
            } else {
                drawHorizontal(canvas, parent);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (paint != null) {
                // No bar is drawn below the last attached child. Every other child gets a bar
                // dividerHeight tall, just below its bottom margin.
                if (i < childCount - 1) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    /**
     * Each bar starts after the child's right margin and is dividerWidth wide.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // Unlike drawVertical, every attached child, including the last, gets a bar.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getAdapter() instanceof BaseListAdapter) {
            BaseListAdapter adapter = (BaseListAdapter) parent.getAdapter();
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // The grid check must come before the linear one, because a GridLayoutManager is also
            // a LinearLayoutManager.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gm = (GridLayoutManager) layoutManager;
                if (gm.getOrientation() == OrientationHelper.VERTICAL) {
                    int position = parent.getChildAdapterPosition(view);
                    int itemCount = gm.getItemCount();
                    int spanCount = gm.getSpanCount();
                    int column = position % spanCount;
                    int childCount = itemCount % spanCount;
                    // Each column gives away a share of dividerWidth, so every cell loses the same
                    // total width and the gaps stay equal. Example with span 3 and width 30:
                    // column 0 gets left 0 and right 20, column 1 gets left 10 and right 10,
                    // column 2 gets left 20 and right 0, so each gap between neighbours is 30.
                    outRect.left = dividerWidth * column / spanCount;
                    outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount;
                    // Items in the last row get no bottom offset, and childCount is the size of a
                    // partial last row. With itemCount 10 and span 3, childCount is 1 and only
                    // position 9 counts as the last row. With itemCount 9, childCount is 0 and
                    // positions 6 to 8 count.
                    if (childCount == 0 && position + 1 > itemCount - spanCount) {
                        //最后一行
                    } else if (childCount != 0 && position + 1 > itemCount - childCount) {
                        //最后一行
                    } else {
                        outRect.bottom = dividerHeight;
                    }
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                int position = parent.getChildAdapterPosition(view);
                int itemCount = lm.getItemCount();
                if (lm.getOrientation() == OrientationHelper.VERTICAL) {
                    if (position + 1 != itemCount) {
                        outRect.bottom = dividerHeight;
                    }
                } else if (lm.getOrientation() == OrientationHelper.HORIZONTAL) {
                    if (position + 1 != itemCount) {
                        outRect.right = dividerWidth;
                    }
                }
            }
        }
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * density + 0.5f);
    }

}
