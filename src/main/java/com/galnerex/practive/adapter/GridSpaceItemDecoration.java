/*
 * Adds spacing around items of a RecyclerView laid out by a GridLayoutManager. Pixel sizes are
 * fixed once from dp values in the constructor. For each item, getItemOffsets gives a top gap and
 * adds a side gap only to the first and last columns.
 */
package com.galnerex.practive.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.example.ui.util.ResourceUtils;
import com.galnerex.practive.R;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;
    private int sideSpacing;
    private int extraSpacing;
    private Paint dividerPaint;
    private final PracticeDiffAdapter adapter;

    public GridSpaceItemDecoration(Context context, PracticeDiffAdapter adapter){
        // The dp to px conversion is truncated by the int cast. For example, 25 dp at density 1.5
        // is 37.5 px, which becomes 37.
        topSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25,context.getResources().getDisplayMetrics());
        sideSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,context.getResources().getDisplayMetrics());
        extraSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,21,context.getResources().getDisplayMetrics());
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ResourceUtils.getColor(R.color.ssound_colorDefaultDividerColor));
        dividerPaint.setStyle(Paint.Style.FILL);
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager =  parent.getLayoutManager();
        // With any other layout manager the item keeps the offsets set by super and gets no extra
        // spacing.
        if (!(layoutManager instanceof GridLayoutManager)){
            return;
        }
        int spacingCount = ((GridLayoutManager) layoutManager).getSpanCount();
        outRect.top = topSpacing;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewLayoutPosition();
        // The column is the layout position modulo the span count. With 3 spans, positions 0, 3
        // and 6 get a left gap, positions 2, 5 and 8 get a right gap, and 1 gets neither. With 1
        // span every item matches the first branch, so it gets only the left gap.
        if (position%spacingCount == 0){
            outRect.left = sideSpacing;
        } else if (position%spacingCount == spacingCount-1){
            outRect.right = sideSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

    }
}
