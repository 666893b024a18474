/*
 * Replaces the spanned characters with a string drawn on the baseline, followed by a line that
 * reaches a fixed width of 50dp. getSize reports that fixed width so the layout reserves it, and
 * draw paints the text and line into that space using the colour and size set in the constructor.
 */
package com.example.ui.widget.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.example.ui.R;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.galnerex.core.security.crypto.AppConfig;

/**
 * Replaces the spanned range with the given text followed by a line
 * that fills the rest of a fixed width.
 */
public class NumberSpan extends ReplacementSpan {
    /**
     * Field initializers run before the constructor body, so this context is ready for the dp and
     * sp conversions.
     */
    private final Context context = AppConfig.getInstance().getApplication();

    private String text;
    private int width;
    private int textSize;
    private int textColor;

    public NumberSpan(String text) {
        this.width = DensityUtils.dpToPx(context, 50.0F);
        this.textSize = DensityUtils.spToPx(context, 15.0F);
        this.textColor = ResourceUtils.getColor(R.color.ssound_color_333333);
        this.text = text;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        // The spanned characters and font metrics are ignored, so every span takes the same width.
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Log.e("WroogBookReplaceSpan", "text: " + text + ", start: " + start + ", end: " + end + ", x: " + x + ", top: " + top + ", y: " + y + ", bottom: " + bottom);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        canvas.drawText(this.text, x, y, paint);
        // The line starts where the text ends, so with x at 0, text 30px wide and width 150px, it
        // runs from 30 to 150.
        canvas.drawLine(x + paint.measureText(this.text), y, x + width, y, paint);
    }
}
