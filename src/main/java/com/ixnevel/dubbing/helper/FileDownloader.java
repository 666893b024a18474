/*
 * Downloads one URL to a file path over a shared OkHttp client. fetch does it as a blocking call;
 * download runs fetch on a new thread and reports the result to the one callback registered. fetch
 * streams the body into a sibling ".part" file and moves it onto the target only after the whole
 * body was copied, so a half-written file never sits under the final name.
 */
package com.ixnevel.dubbing.helper;

import com.ixnevel.corelib.core.network.dubbing.DownlodCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载单个文件到指定路径。下载在工作线程进行，回调也在工作线程：成功报保存路径，失败报地址。
 */
public class FileDownloader {

    /**
     * Shared by every download, so calls reuse one connection pool; a read may stall up to 60
     * seconds before the call fails with an IOException.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private DownlodCallBack mCallBack;

    public void setDownloadCallBack(DownlodCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Downloads url to savePath in the background, then reports downloadOneResourceSuccess with
     * savePath or downloadFilesFailed with url.
     */
    public void download(final String savePath, final String url) {
        new Thread(() -> {
            boolean ok = fetch(url, savePath);
            // Read once after the blocking fetch, so a callback set while the file was downloading
            // still gets the result.
            DownlodCallBack callBack = mCallBack;
            if (callBack == null) {
                return;
            }
            if (ok) {
                callBack.downloadOneResourceSuccess(savePath);
            } else {
                callBack.downloadFilesFailed(url);
            }
        }, "dubbing-download").start();
    }

    /**
     * Fetches url into savePath (through a temporary file, so a broken download leaves nothing
     * behind). Blocks; false on any failure or a non-2xx answer.
     */
    public static boolean fetch(String url, String savePath) {
        if (url == null || url.isEmpty() || savePath == null || savePath.isEmpty()) {
            return false;
        }
        File target = new File(savePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // For savePath "/a/v.mp4" the body is written to "/a/v.mp4.part" and renamed at the end.
        File temp = new File(savePath + ".part");
        Request request;
        try {
            // OkHttp throws IllegalArgumentException for a URL it cannot parse, such as one
            // without an http or https scheme; that counts as a failed download.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            return false;
        }
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // An existing target is deleted first because renameTo may not replace a file; the
            // result is false if either the delete or the rename fails.
            return (!target.exists() || target.delete()) && temp.renameTo(target);
        } catch (IOException e) {
            temp.delete();
            return false;
        }
    }
}
