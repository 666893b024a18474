/*
 * Runs downloads one after another on a single worker thread and reports each outcome to the
 * callbacks from that thread. mPending counts files that are queued but not finished, and mFailed
 * counts failures in the current batch. When the last queued file finishes and the batch had no
 * failure, downloadFilesSuccess fires once with that file's folder.
 */
package com.ixnevel.corelib.core.network.dubbing;

import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @Description: 视频和音频文件的下载器
 * <p>
 * Downloads one file at a time on its own thread, in the order downFileUrl was called, and
 * tells every registered DownlodCallBack. A file is written to a ".tmp" file beside its path
 * and renamed when complete, so a broken download never leaves a file at the path.
 */
public class DownLoadeManager {

    private static final String TAG = "DownLoadeManager";

    /**
     * Static, so every manager shares one connection pool; a transfer that stalls fails after 30
     * seconds without data.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write, so the worker can iterate while other threads register or unregister.
     */
    private final List<DownlodCallBack> mCallBacks = new CopyOnWriteArrayList<>();
    /**
     * Downloads queued and not yet finished.
     */
    private final AtomicInteger mPending = new AtomicInteger();
    /**
     * Downloads failed since the queue was last empty.
     */
    private final AtomicInteger mFailed = new AtomicInteger();

    public void regist(DownlodCallBack callBack) {
        if (callBack != null && !mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    public void unregist(DownlodCallBack callBack) {
        mCallBacks.remove(callBack);
    }

    /**
     * Queues the download of url into the file at path. Parent folders are created.
     */
    public void downFileUrl(final String path, final String url) {
        // Counted before queueing. If the count were taken inside the task, a finishing task could
        // see zero while another is still queued and report the batch done too early.
        mPending.incrementAndGet();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = download(path, url);
                if (!success) {
                    mFailed.incrementAndGet();
                }
                int left = mPending.decrementAndGet();
                // Each file gets one callback: its path on success, its url on failure.
                for (DownlodCallBack callBack : mCallBacks) {
                    if (success) {
                        callBack.downloadOneResourceSuccess(path);
                    } else {
                        callBack.downloadFilesFailed(url);
                    }
                }
                // Example: A and B are queued, A fails and B succeeds. B sees left 0 but getAndSet
                // returns 1, so there is no batch success and the counter is back at 0. getAndSet
                // only runs when left is 0, so earlier failures stay counted until the batch ends.
                if (left == 0 && mFailed.getAndSet(0) == 0 && success) {
                    // A path without a parent folder gives a null directory.
                    String directory = new File(path).getParent();
                    for (DownlodCallBack callBack : mCallBacks) {
                        callBack.downloadFilesSuccess(directory);
                    }
                }
            }
        });
    }

    private static boolean download(String path, String url) {
        // A null path or url counts as a failure and no request is made.
        if (path == null || url == null) {
            return false;
        }
        File target = new File(path);
        // The data goes here first; a temp file left by an earlier attempt is overwritten.
        File temp = new File(path + ".tmp");
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogUtils.error(TAG + " cannot create " + parent);
            return false;
        }
        Response response = null;
        try {
            // A blocking call, run on the worker thread.
            response = sClient.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtils.error(TAG + " download " + url + " failed: " + response.code());
                return false;
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            // The old file is removed first, because File.renameTo onto an existing file behaves
            // differently across platforms.
            if (target.exists() && !target.delete()) {
                return false;
            }
            return temp.renameTo(target);
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.error(TAG + " download " + url + " failed: " + e);
            // Removes a partial file so the next attempt starts clean.
            temp.delete();
            return false;
        } finally {
            // Closing the response also closes its body stream and frees the connection.
            if (response != null) {
                response.close();
            }
        }
    }
}
