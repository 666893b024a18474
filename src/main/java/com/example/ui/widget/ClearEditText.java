/*
 * Draws a clear mark over an edit field and handles taps on it. The mark is shown only while the
 * field has focus and holds text, and drawing and touch handling both check that same condition.
 * The constructor widens the right padding so the text stops short of the mark.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Edit field with a clear mark (×) at its right end while it holds text and has focus; a tap on
 * the mark empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markSize;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The mark is 16 dp square. At density 3 it is 48 px, and the padding below grows by 72
        // px.
        markSize = 16 * density;
        markPaint.setColor(Color.parseColor("#999999"));
        markPaint.setStrokeWidth(2 * density);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (markSize * 1.5f), getPaddingBottom());
    }

    private boolean markShown() {
        return hasFocus() && !TextUtils.isEmpty(getText());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!markShown()) {
            return;
        }
        // The canvas is shifted by the horizontal scroll, so adding getScrollX keeps the mark at
        // the visible right end when long text scrolls. The mark sits half its size in from the
        // edge.
        float right = getWidth() + getScrollX() - markSize * 0.5f;
        float left = right - markSize;
        float top = (getHeight() - markSize) / 2f;
        float bottom = top + markSize;
        canvas.drawLine(left, top, right, bottom, markPaint);
        canvas.drawLine(left, bottom, right, top, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the right 2 × markSize px, wider than the drawn mark. getX is measured
        // from the view's left edge and ignores scroll. Returning true consumes the tap, so the
        // cursor does not move there.
        if (event.getAction() == MotionEvent.ACTION_UP && markShown()
                && event.getX() >= getWidth() - markSize * 2f) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
