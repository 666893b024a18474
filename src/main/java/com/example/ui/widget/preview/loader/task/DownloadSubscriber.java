/*
 * Writes the encoded bytes of a finished Fresco fetch to a cache file named after the image URI.
 * It reports progress, the file or an error through three abstract hooks. setUri must be called
 * before a result arrives, because the target path comes from the URI. ImageLoadTask also uses
 * cacheFile to find an earlier download before fetching.
 */
package com.example.ui.widget.preview.loader.task;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Receives the encoded bytes of a downloaded image and writes them to the image's cache file,
 * then reports the file. Progress is reported as a percentage; subclasses say where reports go.
 */
public abstract class DownloadSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {

    private static final String CACHE_DIR = "preview";
    protected final Context context;
    private Uri uri;

    protected DownloadSubscriber(Context context) {
        this.context = context;
    }

    /** The cache file of an image URI, under the app's cache directory. */
    static File cacheFile(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        // The name is the URI string's hash in hex plus its length. For example, hash 0x1f3a and
        // length 42 give 1f3a_42.
        String name = Integer.toHexString(uri.toString().hashCode()) + "_" + uri.toString().length();
        return new File(dir, name);
    }

    void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        if (!dataSource.isFinished()) {
            // Progress only goes out while the fetch runs. getProgress is a fraction, and
            // multiplying by 100 then casting truncates, so 0.457 reports 45.
            reportProgress((int) (dataSource.getProgress() * 100));
        }
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // Intermediate results are ignored, so only the final buffer is written.
        if (!dataSource.isFinished()) {
            return;
        }
        CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
        if (ref == null) {
            reportFailure(new IOException("no image data"));
            return;
        }
        File target = cacheFile(context, uri);
        File temp = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // Bytes go to a temp file in the same directory and are renamed into place only when
            // complete. ImageLoadTask treats any non-empty file at the target path as a cached
            // image.
            temp = File.createTempFile(target.getName(), ".tmp", dir);
            InputStream in = new PooledByteBufferInputStream(ref.get());
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            reportSuccess(target);
        } catch (IOException e) {
            if (temp != null) {
                temp.delete();
            }
            // Any half-written temp file or old target is removed, so a later load fetches again
            // instead of finding a broken file.
            target.delete();
            reportFailure(e);
        } finally {
            // The pooled buffer reference is released on success and on failure alike.
            CloseableReference.closeSafely(ref);
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        Throwable error = dataSource.getFailureCause();
        // A null failure cause is replaced, so reportFailure gets a non-null error from this path.
        reportFailure(error != null ? error : new IOException("download failed"));
    }

    protected abstract void reportProgress(int progress);

    protected abstract void reportSuccess(File result);

    protected abstract void reportFailure(Throwable error);
}
