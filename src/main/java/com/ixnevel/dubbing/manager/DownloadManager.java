/*
 * Queues download tasks and runs them one after another on a background thread through
 * FileDownloader.fetch, posting each result to the callback on the main thread. release sets a
 * volatile flag that stops both the loop and any further posts, and init clears it so the same
 * manager can be used again.
 */
package com.ixnevel.dubbing.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnevel.dubbing.helper.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序下载一组文件（视频、音频），逐个报告成功，全部成功后报告完成；任一失败即停止并报告它。
 * 回调在主线程。
 */
public class DownloadManager {

    /**
     * 下载进度回调
     */
    public interface DownloadCallBack {

        void downloadFileSuccess(int index, String urlString, String savePath);

        void downloadFileAllSuccess();

        void downloadFileFailed(int index);
    }

    /**
     * One queued download; type is the value the callbacks report back, on success and on failure.
     */
    private static final class Task {
        final int type;
        final String url;
        final String savePath;

        Task(int type, String url, String savePath) {
            this.type = type;
            this.url = url;
            this.savePath = savePath;
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Task> mTasks = new ArrayList<>();
    private DownloadCallBack mCallBack;
    /**
     * Volatile because the download thread reads it while the main thread sets it in release and
     * init.
     */
    private volatile boolean mReleased;

    /**
     * The context is not kept.
     */
    public DownloadManager(Context context) {
    }

    /**
     * Ready to take tasks again (also after release).
     */
    public void init() {
        mReleased = false;
    }

    public void setDownloadCallBack(DownloadCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void clearTasks() {
        synchronized (mTasks) {
            mTasks.clear();
        }
    }

    public void addVideoTask(int type, String url, String savePath) {
        addTask(type, url, savePath);
    }

    public void addAudioTask(int type, String url, String savePath) {
        addTask(type, url, savePath);
    }

    private void addTask(int type, String url, String savePath) {
        synchronized (mTasks) {
            mTasks.add(new Task(type, url, savePath));
        }
    }

    /**
     * Downloads the tasks in the order added; each reports its type, url and path.
     */
    public void startDownload() {
        final List<Task> tasks;
        synchronized (mTasks) {
            // A snapshot, so tasks added or cleared during the run do not change the files this
            // run downloads.
            tasks = new ArrayList<>(mTasks);
        }
        new Thread(() -> {
            for (Task task : tasks) {
                if (mReleased) {
                    return;
                }
                // A null or empty url or path fails here too, because fetch rejects it; the loop
                // stops at the first failure, so later tasks are not tried.
                if (!FileDownloader.fetch(task.url, task.savePath)) {
                    post(() -> {
                        // mCallBack is read when the runnable runs on the main thread, so a
                        // callback nulled by release in the meantime receives nothing.
                        if (mCallBack != null) {
                            mCallBack.downloadFileFailed(task.type);
                        }
                    });
                    return;
                }
                post(() -> {
                    if (mCallBack != null) {
                        mCallBack.downloadFileSuccess(task.type, task.url, task.savePath);
                    }
                });
            }
            // Reached only when every task succeeded; with no tasks queued this is posted at once.
            post(() -> {
                if (mCallBack != null) {
                    mCallBack.downloadFileAllSuccess();
                }
            });
        }, "dubbing-download-manager").start();
    }

    private void post(Runnable runnable) {
        if (!mReleased) {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Stops reporting; a running download ends after its current file.
     */
    public void release() {
        mReleased = true;
        mCallBack = null;
        clearTasks();
    }
}
