package com.example.ui.widget.preview.loader.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.example.ui.util.ImageLoader;
import com.example.ui.widget.preview.util.ImageTypeUtil;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

/**
 * Loads one image as a local file for the big-image preview. A file path or file:// URI is used
 * as it is (a cache hit); a network URI is fetched through Fresco's pipeline and written to a cache
 * file, which later loads of the same URI reuse. The callback hears everything on the main thread.
 */
public class ImageLoadTask {

    private final Context context;
    private final Uri uri;
    private final ImageLoader.ImageLoadCallback callback;
    private DataSource<CloseableReference<PooledByteBuffer>> dataSource;

    public ImageLoadTask(Context context, Uri uri, ImageLoader.ImageLoadCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.uri = uri;
        this.callback = callback;
    }

    /** Starts loading; call on the main thread. */
    public void start() {
        Dispatcher.dispatch(callback::onStart);
        File local = localFile();
        if (local == null) {
            local = DownloadSubscriber.cacheFile(context, uri);
        }
        if (local.isFile() && local.length() > 0) {
            final File hit = local;
            Dispatcher.dispatch(() -> {
                callback.onCacheHit(ImageTypeUtil.getImageType(hit), hit);
                callback.onSuccess(hit);
            });
            return;
        }
        if (isLocal()) {
            final Exception error = new java.io.FileNotFoundException(String.valueOf(uri));
            Dispatcher.dispatch(FailNotifier.of(callback, error));
            return;
        }
        try {
            ImageRequest request = ImageRequest.fromUri(uri);
            dataSource = Fresco.getImagePipeline().fetchEncodedImage(request, this);
            PreviewLoadCallback subscriber = new PreviewLoadCallback(this, context, callback);
            subscriber.setUri(uri);
            dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
        } catch (RuntimeException e) {
            Dispatcher.dispatch(FailNotifier.of(callback, e));
        }
    }

    /** Stops a running download; the callback hears nothing more from it. */
    public void cancel() {
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
    }

    private boolean isLocal() {
        String scheme = uri.getScheme();
        return scheme == null || "file".equals(scheme);
    }

    private File localFile() {
        if (!isLocal()) {
            return null;
        }
        return new File(uri.getPath() == null ? uri.toString() : uri.getPath());
    }

    /**
     * Hands callback calls to the main thread, in the order they are dispatched.
     */
    public static class Dispatcher {

        /** One deferred callback call. */
        public interface Notifier {
            void notifyCallback();
        }

        private static Handler handler;

        private Dispatcher() {
        }

        public static void dispatch(Notifier notifier) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(notifier::notifyCallback);
        }
    }
}
