/*
 * RecyclerView decoration that draws solid dividers after each child of a vertical or horizontal
 * list and reserves room for them through item offsets. In vertical mode it also sets each child's
 * background, so that rows between single-child views get the _tl_tr drawable on their first row,
 * the _bl_br drawable on their last, and the plain one in between. Views that themselves have
 * exactly one child get no background. The constructor fixes orientation, colour and thickness,
 * and onDraw and getItemOffsets read them on every layout pass.
 */
package com.galnerex.task.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.util.DpUtil;
import com.example.ui.util.ResourceUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private int orientation = LinearLayoutManager.VERTICAL;
    private float dividerSize = 0.5f;
    private Paint dividerPaint;
    private int dividerOffset;

    /**
     * Throws IllegalArgumentException for any orientation other than LinearLayoutManager's two
     * constants. size is converted as dp, so with a density of 2 a size of 0.5 gives a 1 px
     * divider.
     */
    public ListDividerDecoration(Context context, int orientation, int color, float size) {
        this.orientation = orientation;
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("illegal orientation arguments: " + orientation);
        }
        this.dividerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size, context.getResources().getDisplayMetrics());
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // dividerOffset is 1 dp in pixels and is the gap left below ordinary rows in vertical
        // mode, independent of the drawn divider thickness.
        dividerOffset=DpUtil.dp2px(context,1f);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalDividers(c, parent);
        } else {
            drawHorizontalDividers(c, parent);
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        final int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // getChildAt returns null outside 0..childCount-1, so the first child has no previous
            // view and the last child has next == null, which makes it isEnd.
            final View previous = parent.getChildAt(i - 1);
            final View next = parent.getChildAt(i + 1);
            boolean previousIsFirst = false;
            if (previous instanceof ViewGroup) {
                previousIsFirst = ((ViewGroup) previous).getChildCount() == 1;
            }
            boolean nextIsFirst = false;
            if (next instanceof ViewGroup) {
                nextIsFirst = ((ViewGroup) next).getChildCount() == 1;
            }
            boolean isEnd = next == null;
            boolean isLine = false;
            if (child instanceof ViewGroup) {
                isLine = ((ViewGroup) child).getChildCount() == 1;
            }

            // Example: children A (one child), B, C, D (one child), E give B the _tl_tr
            // background, C and E the _bl_br one, and A and D no background.
            if (previousIsFirst) {
                ResourceUtils.setBackgroundCompat(child, isLine ? null : ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffffff_6_tl_tr));
            } else if (nextIsFirst || isEnd) {
                ResourceUtils.setBackgroundCompat(child, isLine ? null : ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffffff_6_bl_br));
            } else {
                ResourceUtils.setBackgroundCompat(child, isLine ? null : ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffffff));
            }

            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin and is dividerSize pixels
            // tall, which can be fractional because dividerSize is a float.
            final int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + dividerSize, dividerPaint);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            // The width is at least 1 px, so a sub-pixel size still draws.
            canvas.drawRect(left, top, left + Math.max(dividerSize, 1), bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            boolean isLastItem = false;
            if (view instanceof ViewGroup) {
                // A view with exactly one child gets a bottom offset matching the divider
                // thickness, truncated but at least 1 px (0.6 becomes 1). Every other row gets
                // dividerOffset instead.
                isLastItem = ((ViewGroup) view).getChildCount() == 1;
            }
            outRect.set(0, 0, 0, isLastItem ? Math.max((int) dividerSize, 1) : dividerOffset);
        } else {
            outRect.set(0, 0, Math.max((int) dividerSize, 1), 0);
        }
    }
}
