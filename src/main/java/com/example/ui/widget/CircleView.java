/*
 * Draws a stroked arc that starts at the top (-90 degrees) and grows clockwise as a linear
 * ValueAnimator counts from 0 to 361 over progressTime milliseconds. Callers set progressTime and
 * then call start; the optional AnimationListener is told when the run starts and ends. reset
 * cancels the run and stores idleAngle (-1), which onDraw turns into 0 so no arc appears.
 * onSizeChanged builds the arc rectangle, and every drawArc call reads it.
 */
package com.example.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.ui.R;
import com.example.ui.util.AnimatorUtils;

/**
 * Draws a circular progress arc
 */
public class CircleView extends View {

    private AnimationListener animationListener;
    private int strokeWidth;
    private RectF arcRect;
    private Paint paint;
    private ValueAnimator animator;
    int sweepAngle;

    private Context context;
    private int width;
    private int height;
    /**
     * Marks the reset state. onDraw never passes it to drawArc.
     */
    private int idleAngle = -1;
    private long progressTime;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        strokeWidth = dpToPx(2);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context,
                R.color.ssound_colorAccent));

        // Values are whole degrees. For example, progressTime 3610 ms gives about one degree every
        // 10 ms.
        animator = ValueAnimator.ofInt(0, 361);
        // Each new value is stored and a redraw is posted, so onDraw always paints the latest
        // sweep.
        animator.addUpdateListener(animation -> {
            sweepAngle = (Integer) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animationListener != null) {
                    animationListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The sweep returns to 0 once the run ends, so the next redraw draws no arc.
                sweepAngle = 0;
                if (animationListener != null) {
                    animationListener.onEnd();
                }
            }
        });
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The rectangle is inset by the stroke width because the stroke is centred on the oval's
        // edge. Example: a 100x100 view at density 2 has a 4 px stroke, giving the rect
        // (4,4,96,96).
        arcRect = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
    }


    public boolean isRunning() {
        return animator.isRunning();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Turns the reset marker -1 into 0 so drawArc receives no negative sweep.
        if (sweepAngle <= 360 && sweepAngle == idleAngle) {
            sweepAngle = 0;
        }
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }

    /**
     * The duration is read from progressTime on each start, so setProgressTime must be called
     * before start for it to take effect.
     */
    public void start() {
        animator.setDuration(progressTime);
        AnimatorUtils.applyDefaults(animator);
        animator.start();
    }


    public void reset() {
        animator.cancel();
        // cancel on a running animator also calls onAnimationEnd, which sets the sweep to 0 and
        // notifies the listener. This line then stores idleAngle, and onDraw maps that back to 0.
        sweepAngle = idleAngle;
        postInvalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * setWidth and setHeight only store values. onSizeChanged overwrites them and is the only
     * place arcRect is rebuilt.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 2 dp at density 2.625
        // is 5.25, plus 0.5 is 5.75, which becomes 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public void setmAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public interface AnimationListener {

        void onStart();

        void onEnd();
    }

}
