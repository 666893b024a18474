package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the taken photo under the crop frame. The bitmap is placed by a matrix (fit to the view,
 * centred), so the crop frame can be mapped back onto the bitmap: getImageViewMatrix is that
 * matrix and getBitmapRect the bitmap's rectangle on screen.
 */
public class ImageViewTouch extends ImageView {

    private final Matrix displayMatrix = new Matrix();
    private DisplayModes.DisplayType displayType = DisplayModes.DisplayType.FIT_TO_SCREEN;

    public ImageViewTouch(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayModes.DisplayType type) {
        this.displayType = type;
        updateMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * A copy of the matrix that maps the bitmap onto the view.
     */
    public Matrix getImageViewMatrix() {
        return new Matrix(displayMatrix);
    }

    /**
     * The bitmap's rectangle in view coordinates, or null without a bitmap.
     */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        displayMatrix.mapRect(rect);
        return rect;
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        displayMatrix.reset();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            setImageMatrix(displayMatrix);
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scale = Math.min(viewWidth / width, viewHeight / height);
        if (displayType == DisplayModes.DisplayType.NONE) {
            scale = Math.min(scale, 1f);
        }
        displayMatrix.postScale(scale, scale);
        displayMatrix.postTranslate((viewWidth - width * scale) / 2f + getPaddingLeft(),
                (viewHeight - height * scale) / 2f + getPaddingTop());
        setImageMatrix(displayMatrix);
    }
}
