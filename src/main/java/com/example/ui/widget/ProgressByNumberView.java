/*
 * Draws a rounded horizontal bar filled to currentNum out of totalNum, with a marker bitmap
 * centered above the fill's right edge. The fill color and marker are chosen together by the raw
 * currentNum, not by the ratio: below 60, 60 to 84, and 85 or more. onLayout caches the size that
 * onDraw uses. setCurrentNum redraws at once, while setTotalNum waits for the next draw.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.example.ui.R;
import com.example.ui.util.DpUtil;
import com.example.ui.util.ResourceUtils;

public class ProgressByNumberView extends View {
    private int viewWidth;
    private int viewHeight;
    /**
     * Divisor of the fill width in onDraw, so it must not be 0.
     */
    private int totalNum = 100;
    private int currentNum;
    private int cornerRadius = 180;

    private Context context;
    private GradientDrawable bgDrawable, progressDrawable;

    private static final int readRes1 = R.drawable.ssound_ic_task_read_1;
    private static final int readRes2 = R.drawable.ssound_ic_task_read_2;
    private static final int readRes3 = R.drawable.ssound_ic_task_read_3;

    private Paint paint;
    private Bitmap bitmap1, bitmap2, bitmap3;
    private int bitmapWidth, bitmapHeight;

    public ProgressByNumberView(Context context) {
        this(context, null);
    }

    public ProgressByNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressByNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bgDrawable = new GradientDrawable();
        progressDrawable = new GradientDrawable();
        progressDrawable.setCornerRadius(cornerRadius);
        bgDrawable.setColor(ResourceUtils.getColor(R.color.ssound_white));
        bgDrawable.setCornerRadius(cornerRadius);
        bitmap1 = BitmapFactory.decodeResource(context.getResources(), readRes1);
        bitmap2 = BitmapFactory.decodeResource(context.getResources(), readRes2);
        bitmap3 = BitmapFactory.decodeResource(context.getResources(), readRes3);
        // Positions for all three markers use the first bitmap's size.
        bitmapWidth = bitmap1.getWidth();
        bitmapHeight = bitmap1.getHeight();
        paint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half a marker width on both sides keeps the centered marker inside the view
        // at 0 and at full progress; the bar begins 2dp below the marker.
        int left = getPaddingLeft()+bitmapWidth/2;
        int top = getPaddingTop() + bitmapHeight +  DpUtil.dpToPx(context,2.0F);
        int right = getPaddingRight()+bitmapWidth/2;
        int bottom = viewHeight - getPaddingBottom();
        bgDrawable.setBounds(left, top, viewWidth -right, bottom);
        bgDrawable.draw(canvas);
        // Example: width 300 with left and right insets of 20 and currentNum 50 of 100 gives
        // 260*50/100+20 = 150; multiplying before dividing keeps precision, and the result is
        // truncated.
        int progressRight = (viewWidth - left - right) * currentNum / totalNum + left;
        if (currentNum < 60) {
            progressDrawable.setColor(ResourceUtils.getColor(R.color.ssound_color_fe4c4c));
            canvas.drawBitmap(bitmap1,progressRight - bitmapWidth/2,getPaddingTop(),paint);
        } else if (60 <= currentNum && currentNum < 85) {
            progressDrawable.setColor(ResourceUtils.getColor(R.color.ssound_color_0085f1));
            canvas.drawBitmap(bitmap2,progressRight - bitmapWidth/2,getPaddingTop(),paint);
        } else if (85 <= currentNum) {
            progressDrawable.setColor(ResourceUtils.getColor(R.color.ssound_color_009500));
            canvas.drawBitmap(bitmap3,progressRight - bitmapWidth/2,getPaddingTop(),paint);
        }
        // The fill is drawn over the background; at currentNum 0 its width is zero.
        progressDrawable.setBounds(left, top, progressRight, bottom);
        progressDrawable.draw(canvas);

    }

    /**
     * Only stores the value; no invalidate is called.
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        invalidate();
    }
}
