package com.galnerex.practive.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.example.ui.util.ResourceUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.delegate.PeriodOption;

public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private Paint dividerPaint;
    private final PracticeDiffAdapter adapter;

    public LinearDividerItemDecoration(Context context, PracticeDiffAdapter adapter){
        // The int cast truncates; 1dp at density 2.625 becomes 2px. The same value sizes both the
        // reserved gap and the drawn line.
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,context.getResources().getDisplayMetrics());
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ResourceUtils.getColor(R.color.ssound_colorDefaultDividerColor));
        dividerPaint.setStyle(Paint.Style.FILL);
        this.adapter = adapter;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager =  parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)){
            return;
        }
        // Reserves room under every item, including those whose divider is skipped when drawing.
        outRect.bottom= dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager =  parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)){
            return;
        }
        // The line spans the parent's width minus its horizontal padding.
        int start = parent.getPaddingLeft();
        int end = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        if (childCount>0){
            int dataCount = adapter.getDataCount();
            for (int i = 0; i < childCount; i++) {
                // The guard keeps getItem() in range; a child at an index not below dataCount
                // skips the lookup and always gets a divider.
                if (dataCount>0&&i<dataCount){
                    Object object = adapter.getItem(i);
                    if (object instanceof PeriodOption){
                        // Only the line is skipped here; the bottom gap from getItemOffsets stays.
                        if (((PeriodOption) object).hideDivider){
                            continue;
                        }
                    }
                }
                View child =  parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts below the child's bottom margin and is dividerHeight tall.
                float top = child.getBottom()+params.bottomMargin;
                float bottom = top + dividerHeight;
                c.drawRect(start, top, end, bottom, dividerPaint);
            }
        }
    }
}
