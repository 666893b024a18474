package com.ixnevel.corelib.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a batch of FileDownloadEntity (each with fileUrl and the filePath to save to), one
 * file after the other on a worker thread. Every event reaches the OnDownLoadCallback on the
 * main thread: each file's success or failure, the progress as (done, total), and
 * downloadCompleted with the whole batch at the end. A file that already exists is not fetched
 * again.
 * <p>
 * With a time-out set, a file that takes longer is reported with {@link #CODE_TIME_OUT} and the
 * rest of the batch is dropped; downloadCompleted is then not called.
 */
public class DownLoadManagerNew {

    private static final String TAG = "DownLoadManagerNew";

    /**
     * The server answered with an error status, or the url is not valid.
     */
    public static final int CODE_HTTP_ERROR = -10001;
    /**
     * The connection broke, or the file could not be written.
     */
    public static final int CODE_IO_ERROR = -10002;
    /**
     * The file took longer than the time-out.
     */
    public static final int CODE_TIME_OUT = -10003;

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raised by cleanAllTask; a batch started under an older value stops and reports nothing.
     */
    private final AtomicInteger mGeneration = new AtomicInteger();
    private volatile OnDownLoadCallback mCallback;
    private volatile boolean mTimeOutEnabled;
    private volatile long mTimeOutMillis;
    private volatile Call mCurrentCall;

    public DownLoadManagerNew(OnDownLoadCallback callback) {
        mCallback = callback;
    }

    /**
     * Replaces the callback; batches that are still running report to the new one.
     */
    public void setDownloadCallBack(OnDownLoadCallback callback) {
        mCallback = callback;
    }

    /**
     * @param enable whether a time limit applies
     * @param millis the longest time one file may take
     */
    public void setDownLoadTimeOut(boolean enable, long millis) {
        mTimeOutEnabled = enable;
        mTimeOutMillis = millis;
    }

    public void startDownloadTask(FileDownloadEntity entity) {
        List<FileDownloadEntity> list = new ArrayList<>();
        list.add(entity);
        startDownloadTask(list);
    }

    public void startDownloadTask(List<FileDownloadEntity> entities) {
        final ArrayList<FileDownloadEntity> batch = new ArrayList<>();
        if (entities != null) {
            for (FileDownloadEntity entity : entities) {
                if (entity != null) {
                    batch.add(entity);
                }
            }
        }
        final int generation = mGeneration.get();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runBatch(generation, batch);
            }
        });
    }

    /**
     * Drops every queued batch and stops the file being downloaded. No further events are sent
     * for them.
     */
    public void cleanAllTask() {
        mGeneration.incrementAndGet();
        Call call = mCurrentCall;
        if (call != null) {
            call.cancel();
        }
    }

    private void runBatch(int generation, ArrayList<FileDownloadEntity> batch) {
        int total = batch.size();
        int done = 0;
        for (FileDownloadEntity entity : batch) {
            if (generation != mGeneration.get()) {
                return;
            }
            int code = download(entity);
            if (generation != mGeneration.get()) {
                return;
            }
            done++;
            if (code == 0) {
                postSuccess(generation, entity);
            } else {
                postFailed(generation, code, entity);
                if (code == CODE_TIME_OUT) {
                    return;
                }
            }
            postProgress(generation, done, total);
        }
        postCompleted(generation, batch);
    }

    /**
     * @return 0 when the file is at its path, or one of the CODE_ values
     */
    private int download(FileDownloadEntity entity) {
        String url = entity.fileUrl;
        String path = entity.filePath;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return CODE_HTTP_ERROR;
        }
        File target = new File(path);
        if (target.isFile() && target.length() > 0) {
            return 0;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return CODE_IO_ERROR;
        }
        File temp = new File(path + ".tmp");
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            LogUtils.error(TAG + " bad url: " + url);
            return CODE_HTTP_ERROR;
        }
        OkHttpClient client = sClient;
        if (mTimeOutEnabled && mTimeOutMillis > 0) {
            client = sClient.newBuilder().callTimeout(mTimeOutMillis, TimeUnit.MILLISECONDS).build();
        }
        Call call = client.newCall(request);
        mCurrentCall = call;
        Response response = null;
        try {
            response = call.execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtils.error(TAG + " " + url + " answered " + response.code());
                return CODE_HTTP_ERROR;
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
            if (target.exists() && !target.delete()) {
                return CODE_IO_ERROR;
            }
            return temp.renameTo(target) ? 0 : CODE_IO_ERROR;
        } catch (SocketTimeoutException e) {
            temp.delete();
            LogUtils.error(TAG + " " + url + " failed: " + e);
            return CODE_IO_ERROR;
        } catch (InterruptedIOException e) {
            temp.delete();
            LogUtils.error(TAG + " " + url + " timed out");
            return CODE_TIME_OUT;
        } catch (IOException e) {
            temp.delete();
            LogUtils.error(TAG + " " + url + " failed: " + e);
            return CODE_IO_ERROR;
        } finally {
            mCurrentCall = null;
            if (response != null) {
                response.close();
            }
        }
    }

    private static String messageOf(int code) {
        switch (code) {
            case CODE_TIME_OUT:
                return "下载超时";
            case CODE_HTTP_ERROR:
                return "下载地址无效";
            default:
                return "下载失败";
        }
    }

    private void post(final int generation, final Runnable action) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration.get()) {
                    action.run();
                }
            }
        });
    }

    private void postSuccess(int generation, final FileDownloadEntity entity) {
        post(generation, new Runnable() {
            @Override
            public void run() {
                OnDownLoadCallback callback = mCallback;
                if (callback != null) {
                    callback.downloadFilesSuccess(entity);
                }
            }
        });
    }

    private void postFailed(int generation, final int code, final FileDownloadEntity entity) {
        post(generation, new Runnable() {
            @Override
            public void run() {
                OnDownLoadCallback callback = mCallback;
                if (callback != null) {
                    callback.downloadFilesFailed(code, messageOf(code), entity);
                }
            }
        });
    }

    private void postProgress(int generation, final int done, final int total) {
        post(generation, new Runnable() {
            @Override
            public void run() {
                OnDownLoadCallback callback = mCallback;
                if (callback != null) {
                    callback.downloadProgress(done, total);
                }
            }
        });
    }

    private void postCompleted(int generation, final ArrayList<FileDownloadEntity> batch) {
        post(generation, new Runnable() {
            @Override
            public void run() {
                OnDownLoadCallback callback = mCallback;
                if (callback != null) {
                    callback.downloadCompleted(batch);
                }
            }
        });
    }

    /**
     * Events of a batch, on the main thread.
     */
    public interface OnDownLoadCallback {

        /**
         * One file is saved at its filePath.
         */
        void downloadFilesSuccess(FileDownloadEntity entity);

        /**
         * One file failed; code is one of the CODE_ values of DownLoadManagerNew.
         */
        void downloadFilesFailed(int code, String msg, FileDownloadEntity entity);

        /**
         * done of total files are finished (saved or failed).
         */
        void downloadProgress(int done, int total);

        /**
         * The batch is over; the list holds every entity of it.
         */
        void downloadCompleted(ArrayList<FileDownloadEntity> entities);
    }
}
