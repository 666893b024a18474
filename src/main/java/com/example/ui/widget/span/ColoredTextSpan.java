package com.example.ui.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Replaces the spanned range with the given text drawn in one colour and underlined, as a filled
 * blank: for example a cloze answer, green when right and red when wrong.
 */
public class ColoredTextSpan extends ReplacementSpan {

    private final String text;
    private final int color;

    private ColoredTextSpan(String text, int color) {
        this.text = text == null ? "" : text;
        this.color = color;
    }

    public static ColoredTextSpan create(String text, int color) {
        return new ColoredTextSpan(text, color);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text));
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        int oldColor = paint.getColor();
        boolean oldUnderline = paint.isUnderlineText();
        paint.setColor(color);
        paint.setUnderlineText(true);
        canvas.drawText(text, x, y, paint);
        paint.setColor(oldColor);
        paint.setUnderlineText(oldUnderline);
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
