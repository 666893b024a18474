/*
 * Wraps a bitmap as a Drawable that draws it unscaled at the canvas origin, with dithering and
 * bitmap filtering turned on in the paint. Alpha and color filter are stored on that one paint, so
 * they apply to every later draw. Intrinsic and minimum sizes are the bitmap's pixel dimensions,
 * and opacity is always reported as translucent.
 */
package com.galnerex.composition.views.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 位图渲染器
 */
public class FilteredBitmapDrawable extends Drawable {
    protected Bitmap bitmap;
    protected Paint paint;

    public FilteredBitmapDrawable(Bitmap bmp) {
        this.bitmap = bmp;
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The drawable's bounds are not used here, so where the bitmap lands depends only on the
        // canvas transform.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getMinimumWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getMinimumHeight() {
        return bitmap.getHeight();
    }
}
