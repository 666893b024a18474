package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The focus frame over the camera preview. focusAt focuses the camera on the tapped point and
 * draws a square there until resetFocus.
 */
public class FocusView extends View {

    /**
     * Half the side of the drawn square, in dp.
     */
    private static final int HALF_SIZE_DP = 36;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float focusX = -1;
    private float focusY = -1;
    private boolean focusing;

    public FocusView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Focuses the camera on the view point (x, y) and shows the frame there. The camera's focus
     * area is the same square, in the camera's -1000..1000 coordinates.
     */
    public void focusAt(Camera camera, Camera.AutoFocusCallback callback, float x, float y) {
        focusX = x;
        focusY = y;
        focusing = true;
        invalidate();
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                int half = dp(HALF_SIZE_DP);
                int left = clamp((int) ((x - half) / getWidth() * 2000 - 1000));
                int top = clamp((int) ((y - half) / getHeight() * 2000 - 1000));
                int right = clamp((int) ((x + half) / getWidth() * 2000 - 1000));
                int bottom = clamp((int) ((y + half) / getHeight() * 2000 - 1000));
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(new Rect(left, top, right, bottom), 1000));
                parameters.setFocusAreas(areas);
                camera.setParameters(parameters);
            }
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            // A camera that cannot focus on an area keeps its own focus.
            e.printStackTrace();
        }
    }

    public void setFoucuing(boolean focusing) {
        this.focusing = focusing;
        invalidate();
    }

    public boolean isFocusing() {
        return focusing;
    }

    /**
     * Hides the frame.
     */
    public void resetFocus() {
        focusX = -1;
        focusY = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusX < 0 || focusY < 0) {
            return;
        }
        int half = dp(HALF_SIZE_DP);
        paint.setColor(focusing ? Color.WHITE : Color.GREEN);
        canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, paint);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
