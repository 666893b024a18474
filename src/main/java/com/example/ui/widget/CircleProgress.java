/*
 * Draws a progress ring. Each draw first paints a full faint circle, then a clockwise arc from the
 * top whose sweep is progress/max of 360 degrees. Every setter stores its value and calls
 * invalidate, so the ring redraws on the next frame. Progress is clamped against the max in force
 * when it is set.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度: a ring whose finished part (from 12 o'clock, clockwise) shows progress of max. The
 * unfinished part is a faint ring.
 */
public class CircleProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw rather than allocated in onDraw.
     */
    private final RectF bounds = new RectF();
    /**
     * Default scale of 100, so progress reads as a percentage until setMax changes it.
     */
    private float max = 100;
    private float progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
        finishedPaint.setColor(Color.WHITE);
        // Both rings default to 4 dp, which is 12 px at density 3.
        finishedPaint.setStrokeWidth(4 * density);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(Color.parseColor("#33FFFFFF"));
        unfinishedPaint.setStrokeWidth(4 * density);
    }

    /** A max of 0 or less is ignored. */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /** Clamped to 0..max. */
    public void setProgress(float progress) {
        // With max 100, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the wider stroke so neither ring is cut off at the padding
        // edge. For example, a 12 px stroke gives a 6 px inset.
        float stroke = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth());
        float inset = stroke / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // The full faint circle is drawn first so the finished arc paints over it.
        canvas.drawArc(bounds, 0, 360, false, unfinishedPaint);
        // Progress 25 of max 100 gives a sweep of 90 degrees.
        float sweep = 360f * progress / max;
        if (sweep > 0) {
            // An angle of -90 starts at 12 o'clock. At zero progress the arc is skipped and only
            // the faint ring shows.
            canvas.drawArc(bounds, -90, sweep, false, finishedPaint);
        }
    }
}
