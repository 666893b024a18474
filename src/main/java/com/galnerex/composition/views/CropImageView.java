/*
 * Draws a movable, resizable crop frame over the view's own drawing: everything outside the frame
 * is dimmed and a bitmap handle sits on each corner. setCropRect must be called first; it fixes
 * the image bounds and starts the frame at half their size around the same centre. onTouchEvent
 * picks resize for a corner handle or move for the frame body, and the move and resize helpers
 * keep the frame inside the bounds and at least one handle wide before redrawing. Handle
 * rectangles are positioned only in draw, so hit tests use the layout from the last draw.
 */
package com.galnerex.composition.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnerex.composition.R;

/**
 * desc   : 图片裁剪View
 */
public class CropImageView extends View {
    private Context context;
    /**
     * 裁剪框外的遮罩画笔
     */
    private Paint overlayPaint;
    private Bitmap stickerBitmap;
    /**
     * Side in pixels of each corner handle, and also the smallest width and height a resize may
     * leave the frame.
     */
    private int handleSize = 46;

    private RectF topLeftHandle;
    private RectF topRightHandle;
    private RectF bottomLeftHandle;
    private RectF bottomRightHandle;

    /**
     * 1 to 4 for top-left, top-right, bottom-left, bottom-right; set on ACTION_DOWN and read by
     * resizeCropRect for the rest of the gesture.
     */
    private int activeHandle;
    /**
     * Position of the previous touch event; a move step is the difference from it, so each event
     * shifts the frame only by its own delta.
     */
    private float lastX;
    private float lastY;

    /**
     * Only STATE_RESIZE and STATE_MOVE make ACTION_MOVE change the frame.
     */
    private static int STATE_IDLE = 1;
    private static int STATE_MOVE = 2;
    private static int STATE_RESIZE = 3;
    private int touchMode = STATE_IDLE;

    private RectF topOverlay = new RectF();
    private RectF leftOverlay = new RectF();
    private RectF rightOverlay = new RectF();
    private RectF bottomOverlay = new RectF();
    private RectF cropRect = new RectF();
    private Rect stickerSrcRect = new Rect();

    /**
     * Area the frame must stay within, in view coordinates; set only by setCropRect.
     */
    private RectF imageBounds = new RectF();
    /**
     * Snapshot taken before each move or resize so a rejected resize step can be restored.
     */
    private RectF previousRect = new RectF();

    public CropImageView(Context context) {
        super(context);
        initView(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 裁剪框外的半透明黑色遮罩画笔
     */
    private static Paint newSurroundingAreaOverlayPaint() {
        Paint paint = new Paint();
        paint.setColor(0xB0000000);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private void initView(Context context) {
        this.context = context;
        overlayPaint = newSurroundingAreaOverlayPaint();
        stickerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        stickerSrcRect.set(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
        topLeftHandle = new RectF(0, 0, handleSize, handleSize);
        topRightHandle = new RectF(topLeftHandle);
        bottomLeftHandle = new RectF(topLeftHandle);
        bottomRightHandle = new RectF(topLeftHandle);
    }


    public void setCropRect(RectF rect) {

        if (rect != null) {

            // Null is ignored. Example: bounds (0,0,400,300) start the frame at (100,75,300,225).
            imageBounds.set(rect);
            cropRect.set(rect);
            // 初始化裁剪框，为原图的50%
            scaleRectUniform(cropRect, 0.5f);

            invalidate();
        }

    }

    @Override
    public void draw(Canvas canvas) {

        // The view's normal drawing runs first so the overlay and handles land on top of it.
        super.draw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        if (width <= 0 || height <= 0) {
            return;
        }

        // 绘制四个半透明色区域
        topOverlay.set(0, 0, width, cropRect.top);
        // The four bands tile the view around the frame: for a 500x400 view and frame
        // (100,75,300,225) they are (0,0,500,75), (0,75,100,225), (300,75,500,225) and
        // (0,225,500,400).
        leftOverlay.set(0, cropRect.top, cropRect.left, cropRect.bottom);
        rightOverlay.set(cropRect.right, cropRect.top, width, cropRect.bottom);
        bottomOverlay.set(0, cropRect.bottom, width, height);

        canvas.drawRect(topOverlay, overlayPaint);
        canvas.drawRect(leftOverlay, overlayPaint);
        canvas.drawRect(rightOverlay, overlayPaint);
        canvas.drawRect(bottomOverlay, overlayPaint);

        // 计算四个控制点的中心位置
        int handle_half = handleSize >> 1;
        // Each handle is a square centred on its corner; a half of 23 puts a top-left corner at
        // (100,75) into (77,52,123,98).
        topLeftHandle.set(cropRect.left - handle_half, cropRect.top - handle_half,
                cropRect.left + handle_half, cropRect.top + handle_half);
        topRightHandle.set(cropRect.right - handle_half, cropRect.top - handle_half,
                cropRect.right + handle_half, cropRect.top + handle_half);
        bottomLeftHandle.set(cropRect.left - handle_half, cropRect.bottom - handle_half,
                cropRect.left + handle_half, cropRect.bottom + handle_half);
        bottomRightHandle.set(cropRect.right - handle_half, cropRect.bottom - handle_half,
                cropRect.right + handle_half, cropRect.bottom + handle_half);

        // 绘图控制点图标
        canvas.drawBitmap(stickerBitmap, stickerSrcRect, topLeftHandle, null);
        canvas.drawBitmap(stickerBitmap, stickerSrcRect, topRightHandle, null);
        canvas.drawBitmap(stickerBitmap, stickerSrcRect, bottomLeftHandle, null);
        canvas.drawBitmap(stickerBitmap, stickerSrcRect, bottomRightHandle, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Starts from View's own result and becomes true when ACTION_DOWN lands on a handle or
        // inside the frame, which keeps the rest of that gesture coming to this view.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();

        float x = event.getX();
        float y = event.getY();

        // Masking drops the pointer index; actions not listed fall through and only update lastX
        // and lastY.
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                // Handles are tested before the frame body, so a touch on a corner handle resizes
                // rather than moves.
                int handle = hitTestHandle(x, y);
                if (handle > 0) {
                    activeHandle = handle;
                    touchMode = STATE_RESIZE;
                    handled = true;

                } else if (cropRect.contains(x, y)) {

                    touchMode = STATE_MOVE;
                    handled = true;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Back to idle, so MOVE events change nothing until the next hit on ACTION_DOWN.
                touchMode = STATE_IDLE;
                break;

            case MotionEvent.ACTION_MOVE:

                if (touchMode == STATE_RESIZE) {
                    resizeCropRect(x, y);
                } else if (touchMode == STATE_MOVE) {
                    moveCropRect(x - lastX, y - lastY);
                }

                break;
        }

        // Also set on ACTION_DOWN, so the first MOVE measures its step from the touch-down point.
        lastX = x;
        lastY = y;

        return handled;
    }

    /**
     * 移动裁剪框
     */
    private void moveCropRect(float dx, float dy) {

        previousRect.set(cropRect);

        // 将裁剪框进行位移
        translateRect(cropRect, dx, dy);

        // 如果位移后的裁剪框超出图片框以外需按边界位移
        float diffLeft = imageBounds.left - cropRect.left;
        // An edge past the bounds is pushed back by exactly the overshoot with the size unchanged:
        // bounds left 0, frame left 10 and dx -30 give left -20, diffLeft 20, and a shift of 20
        // puts the frame on the edge.
        if (diffLeft > 0) {
            dx = diffLeft;
            translateRect(cropRect, dx, 0);
        }

        float diffRight = imageBounds.right - cropRect.right;
        if (diffRight < 0) {
            dx = diffRight;
            translateRect(cropRect, dx, 0);
        }

        float diffTop = imageBounds.top - cropRect.top;
        if (diffTop > 0) {
            dy = diffTop;
            translateRect(cropRect, 0, dy);
        }

        float diffBottom = imageBounds.bottom - cropRect.bottom;
        if (diffBottom < 0) {
            dy = diffBottom;
            translateRect(cropRect, 0, dy);
        }

        invalidate();
    }

    /**
     * All four edges move by the same amount, so width and height are kept.
     */
    private static final void translateRect(RectF rect, float dx, float dy) {

        rect.left += dx;
        rect.right += dx;
        rect.top += dy;
        rect.bottom += dy;
    }

    /**
     * 根据操作的控点进行裁剪框的大小变化
     */
    private void resizeCropRect(float x, float y) {
        // 记录上一个裁剪框，以便于回滚
        previousRect.set(cropRect);

        // 根据操作点设置裁剪框的位置
        switch (activeHandle) {
            // The dragged corner jumps to the finger; the opposite corner stays where it was.
            case 1:
                cropRect.left = x;
                cropRect.top = y;
                break;
            case 2:
                cropRect.right = x;
                cropRect.top = y;
                break;
            case 3:
                cropRect.left = x;
                cropRect.bottom = y;
                break;
            case 4:
                cropRect.right = x;
                cropRect.bottom = y;
                break;
        }

        // 如果没有设置长宽比则进行矩形裁剪框进行调整
        if (aspectRatio < 0) {
            // Free form when the ratio is negative: edges are rolled back or clamped per axis
            // rather than rejecting the whole step.
            clampCropRect();
            invalidate();

        } else {
            // 根据长宽比调整裁剪框的长宽
            switch (activeHandle) {
                // With a ratio the height follows the width: top handles keep top and move bottom,
                // bottom handles keep bottom and move top. Example: ratio 2 and width 200 give
                // height 100, so top 50 sets bottom 150.
                case 1:
                case 2: {
                    cropRect.bottom = (cropRect.right - cropRect.left) / aspectRatio + cropRect.top;
                    break;
                }

                case 3:
                case 4: {
                    cropRect.top = cropRect.bottom - (cropRect.right - cropRect.left) / aspectRatio;
                    break;
                }
            }

            // 判断裁剪框是否在图片框以外
            if (cropRect.left < imageBounds.left ||
                    cropRect.right > imageBounds.right ||
                    cropRect.top < imageBounds.top ||
                    cropRect.bottom > imageBounds.bottom ||
                    cropRect.width() < this.handleSize ||
                    cropRect.height() < this.handleSize) {
                // 还原上一个裁剪框
                cropRect.set(previousRect);
            }

            // A ratio step that leaves the bounds or falls below handleSize on either side was
            // undone as a whole, so the frame stops at the limit instead of bending its ratio.
            invalidate();
        }
    }

    /**
     * 判断裁剪框与图片框是否相切，以及是否超过边界
     */
    private void clampCropRect() {
        // 裁剪框是否小于最小宽度
        if (cropRect.width() < handleSize) {
            // 回滚上一个矩形框
            cropRect.left = previousRect.left;
            // Rollback is per axis: a too-narrow drag keeps the old left and right but can still
            // take the new top and bottom, and the edge clamps below then pull any edge back
            // inside the bounds.
            cropRect.right = previousRect.right;
        }

        // 裁剪框是否小于最小高度
        if (cropRect.height() < handleSize) {
            // 回滚上一个矩形框
            cropRect.top = previousRect.top;
            cropRect.bottom = previousRect.bottom;
        }

        // 判断裁剪框是否超过左边界
        if (cropRect.left < imageBounds.left) {
            // 裁剪框与左边界相切
            cropRect.left = imageBounds.left;
        }

        // 判断裁剪框是否超过右边界
        if (cropRect.right > imageBounds.right) {
            // 裁剪框与右边界相切
            cropRect.right = imageBounds.right;
        }

        // 判断裁剪框是否超过上边界
        if (cropRect.top < imageBounds.top) {
            // 裁剪框与上边界相切
            cropRect.top = imageBounds.top;
        }

        // 判断裁剪框是否超过下边界
        if (cropRect.bottom > imageBounds.bottom) {
            // 裁剪框与下边界相切
            cropRect.bottom = imageBounds.bottom;
        }
    }

    /**
     * 获取点击的控制点
     *
     * @return 1~4 依次为左上、右上、左下、右下，-1没有点击
     */
    private int hitTestHandle(float x, float y) {

        // Where handle squares share an area the first match in top-left, top-right, bottom-left,
        // bottom-right order wins; callers test for a positive result.
        int touchHandle = -1;

        if (topLeftHandle.contains(x, y)) {
            touchHandle = 1;
        } else if (topRightHandle.contains(x, y)) {
            touchHandle = 2;
        } else if (bottomLeftHandle.contains(x, y)) {
            touchHandle = 3;
        } else if (bottomRightHandle.contains(x, y)) {
            touchHandle = 4;
        }

        return touchHandle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public RectF getCropRect() {
        // A copy, so callers can read or change it without moving the frame on screen.
        return new RectF(cropRect);
    }

    private static void scaleRectAround(RectF rect, float widthScale, float heightScale) {

        float width = rect.width();
        float height = rect.height();

        // Half of the size change goes to each side, keeping the centre fixed: scale 0.5 on width
        // 400 gives (200-400)/2 = -100, moving left and right each 100 inward.
        float diffWidth = (width * widthScale - width) / 2;
        float diffHeight = (height * heightScale - height) / 2;

        rect.left -= diffWidth;
        rect.top -= diffHeight;
        rect.right += diffWidth;
        rect.bottom += diffHeight;
    }

    private static void scaleRectUniform(RectF rect, float scale) {
        scaleRectAround(rect, scale, scale);
    }

    /**
     * 裁剪框长宽比例
     */
    private float aspectRatio = -1f;

    public float getRatio() {
        return aspectRatio;
    }

    /**
     * Read as width over height, since a resize sets height to width divided by it; any negative
     * value turns it off. The current frame is not refitted; the ratio applies from the next
     * resize step.
     */
    public void setRatio(float ratio) {
        this.aspectRatio = ratio;
    }
}
