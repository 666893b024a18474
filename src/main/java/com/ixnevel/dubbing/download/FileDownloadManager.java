/*
 * Adapts DownloadManager to the names used on the dubbing record screen; each method forwards to
 * the inherited one.
 */
package com.ixnevel.dubbing.download;

import android.content.Context;

import com.ixnevel.dubbing.manager.DownloadManager;

/**
 * 配音记录页用的下载管理：就是 DownloadManager，方法用这一页的叫法（reset、start、DownloadListener）。
 */
public class FileDownloadManager extends DownloadManager {

    /**
     * The same callbacks as DownloadManager.DownloadCallBack.
     */
    public interface DownloadListener extends DownloadManager.DownloadCallBack {
    }

    public FileDownloadManager(Context context) {
        super(context);
    }

    public void setDownloadListener(DownloadListener listener) {
        // A DownloadListener is also a DownloadCallBack, so it is passed on unchanged.
        setDownloadCallBack(listener);
    }

    public void reset() {
        clearTasks();
    }

    public void start() {
        startDownload();
    }
}
