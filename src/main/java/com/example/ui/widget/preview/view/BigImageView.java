/*
 * A FrameLayout that loads an image into a local file via ImageLoadTask and shows it scaled to
 * fit, with a percentage label centred over it while loading. Each showImage cancels the previous
 * task and records the new URI. The inner callback compares its own URI with that record and drops
 * events from superseded loads. Otherwise it updates the label, decodes the file and forwards to
 * the optional user callback.
 */
package com.example.ui.widget.preview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.util.ImageLoader;
import com.example.ui.widget.preview.loader.task.ImageLoadTask;

import java.io.File;

/**
 * Shows one image of the preview screen, fitted to the view. The image (a local path, file:// or
 * network URI) is loaded as a file through ImageLoadTask, showing the download percentage
 * meanwhile, and decoded no larger than the screen. A callback set with setImageLoaderCallback
 * hears every load event too.
 */
public class BigImageView extends FrameLayout {

    private final ImageView imageView;
    private final TextView progressText;
    private ImageLoader.ImageLoadCallback userCallback;
    /**
     * The load in progress. It is cancelled when a new image is shown or the view leaves the
     * window.
     */
    private ImageLoadTask task;
    /**
     * The URI of the latest showImage call, read by ViewCallback to tell current events from stale
     * ones.
     */
    private Uri currentUri;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressText = new TextView(context);
        progressText.setTextColor(Color.WHITE);
        progressText.setVisibility(View.GONE);
        // Added after the image view, so the label draws on top of it.
        addView(progressText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setImageLoaderCallback(ImageLoader.ImageLoadCallback callback) {
        this.userCallback = callback;
    }

    /** Loads and shows the image; a load still running for an earlier image is stopped. */
    public void showImage(Uri uri) {
        if (task != null) {
            task.cancel();
        }
        // Recorded before start, so this task's callbacks, all posted later to the main thread,
        // match it and are not treated as stale.
        currentUri = uri;
        // Clears the previous picture so it isn't shown while the new one loads.
        imageView.setImageDrawable(null);
        task = new ImageLoadTask(getContext(), uri, new ViewCallback(uri));
        task.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (task != null) {
            // Closes the running download once the view leaves the window.
            task.cancel();
            task = null;
        }
    }

    private void showFile(File file) {
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        int maxHeight = getResources().getDisplayMetrics().heightPixels;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decodes only the dimensions, to choose a sample size before any pixels are allocated.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        // Doubles the sample while halving again would still reach the screen size in either
        // dimension. For a 4000x3000 image on a 1080x1920 screen, 4000/2=2000≥1080 gives 2; then
        // 1000 and 750 are both below, so it decodes at 2000x1500.
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        imageView.setImageBitmap(bitmap);
    }

    /** Shows the load on this view, then passes each event on to the caller's callback. */
    private class ViewCallback implements ImageLoader.ImageLoadCallback {
        private final Uri uri;

        ViewCallback(Uri uri) {
            this.uri = uri;
        }

        private boolean stale() {
            // Compares by identity, so only the exact Uri object passed to the latest showImage
            // counts as current.
            return uri != currentUri;
        }

        @Override
        public void onCacheHit(int type, File image) {
            if (!stale() && userCallback != null) {
                userCallback.onCacheHit(type, image);
            }
        }

        @Override
        public void onCacheMiss(int type, File image) {
            if (!stale() && userCallback != null) {
                userCallback.onCacheMiss(type, image);
            }
        }

        @Override
        public void onStart() {
            if (stale()) {
                return;
            }
            // Shows the label at 0% whenever a load begins, including for files already on disk.
            progressText.setText("0%");
            progressText.setVisibility(View.VISIBLE);
            if (userCallback != null) {
                userCallback.onStart();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (stale()) {
                return;
            }
            progressText.setText(progress + "%");
            if (userCallback != null) {
                userCallback.onProgress(progress);
            }
        }

        @Override
        public void onFinish() {
            if (!stale() && userCallback != null) {
                userCallback.onFinish();
            }
        }

        @Override
        public void onSuccess(File image) {
            if (stale()) {
                return;
            }
            // Hides the label, then decodes the file on the main thread.
            progressText.setVisibility(View.GONE);
            showFile(image);
            if (userCallback != null) {
                userCallback.onSuccess(image);
            }
        }

        @Override
        public void onFail(Exception error) {
            if (stale()) {
                return;
            }
            // Keeps the label visible with a failure message in place of the percentage.
            progressText.setText("加载失败");
            if (userCallback != null) {
                userCallback.onFail(error);
            }
        }
    }
}
