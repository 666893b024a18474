/*
 * Shows a live preview from a camera it is given and later releases. The constructor registers the
 * view as its own surface callback. When the surface is created, the camera is set up for
 * portrait, with preview and picture sizes picked to fit the screen, and the preview starts. Size
 * changes restart the preview on the same holder, surface destruction stops it, and detaching from
 * the window releases the camera.
 */
package com.galnerex.composition.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnevel.corelib.utils.XSScreenUtils;

import java.io.IOException;
import java.util.List;

/**
 * Surface that shows the camera preview.
 */

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Set once the preview has started; read to decide whether a running preview must be stopped.
     */
    private boolean previewing;
    private AspectRatio aspectRatio;
    private int rotation;
    private final SizeList pictureSizes = new SizeList();
    private final SizeList previewSizes = new SizeList();
    private Context context;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        // Default ratio until surfaceCreated replaces it with one built from the window's decor
        // view.
        aspectRatio = AspectRatio.of(16, 9);
    }

    /**
     * Stops any running preview first so the preview size can be changed; portrait turns both the
     * on-screen display and the saved pictures by 90 degrees.
     */
    public void setCameraParameWithOrientation(boolean isPortrait) {
        Camera.Parameters param;
        if (previewing)
            camera.stopPreview();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            camera.setDisplayOrientation(isPortrait ? 90 : 0);
        } catch (Exception e) {
        }
        param = camera.getParameters();
        previewSizes.clear();
        List<Camera.Size> supportedSizes = param.getSupportedPictureSizes();

        for (Camera.Size size : supportedSizes) {
            previewSizes.add(new FrameSize(size.width, size.height));
        }

        // Preview and picture sizes are each chosen from the camera's own supported list against
        // the screen width and height.
        Camera.Size previewSize = chooseOptimalSize(isPortrait, param.getSupportedPreviewSizes(), XSScreenUtils.getScreenWidth(context), XSScreenUtils.getScreenHeight(context));
        Camera.Size pictureSize = chooseOptimalSize(isPortrait, param.getSupportedPictureSizes(), XSScreenUtils.getScreenWidth(context), XSScreenUtils.getScreenHeight(context));
        param.setPreviewSize(previewSize.width, previewSize.height);
        param.setPictureSize(pictureSize.width, pictureSize.height);
        param.setPictureFormat(ImageFormat.JPEG);
        param.setRotation(isPortrait ? 90 : 0);
        // A rejected parameter set is ignored, so the preview still starts with the camera's
        // earlier settings.
        try {
            camera.setParameters(param);
        } catch (Exception e) {

        }
        camera.startPreview();
        previewing = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        aspectRatio = getWindowRatio((Activity) context);
        setCameraParameWithOrientation(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.e("CameraPreview", "surfaceChanged");
        // Only reattaches the stored holder and restarts the preview; sizes are not chosen again
        // here.
        if (holder.getSurface() != null) {
            camera.stopPreview();
            try {
                camera.setPreviewDisplay(this.holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("CameraPreview", "surfaceDestroyed");
        if (camera != null && previewing) {
            camera.stopPreview();
        }
    }

    private AspectRatio getWindowRatio(Activity activity) {
        // Passes the decor view's height first and its width second, reduced by their common
        // divisor.
        return AspectRatio.of(activity.getWindow().getDecorView().getHeight(), activity.getWindow().getDecorView().getWidth());
    }

    /**
     * Keeps sizes whose ratio is within 0.1 of the screen's width/height and takes the one whose
     * height is nearest the screen height; in portrait a size's sides are swapped to match the
     * screen's orientation. On a 1080x1920 portrait screen, 1920x1080 gives 1080/1920 = 0.5625,
     * the target, with a height gap of 840, beating 1280x720 with a gap of 1200.
     */
    private Camera.Size chooseOptimalSize(boolean isPortrait, List<Camera.Size> choices, int width, int height) {
        double targetRatio = (double) width / height;
        if (choices == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = height;

        for (Camera.Size size : choices) {
            double ratio = (double) (isPortrait ? size.height : size.width) / (isPortrait ? size.width : size.height);
            if (Math.abs(ratio - targetRatio) > 0.1) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Second pass drops the ratio test and takes the height closest to the screen height;
            // an empty list still yields null.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : choices) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("CameraPreview", "onAttachedToWindow: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("CameraPreview", "onDetachedFromWindow: ");
        // The view releases the camera it was given, so the camera must not be used after the view
        // is detached.
        camera.release();
    }
}
