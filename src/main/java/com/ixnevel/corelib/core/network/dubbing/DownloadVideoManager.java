/*
 * Downloads up to two files one after another through a DownLoadeManager and reports each result
 * to an OnDownloadVideoListener. The caller sets each file's url and save path with
 * setDownloadFile1/2, registers this object as the download callback, then calls startDownload.
 * Each success callback marks that file done and starts the next pending file until both have
 * succeeded. mCurrentTag records which file is in flight, so each callback is credited to that
 * file. reset clears all per-pair state so the instance can be reused.
 */
package com.ixnevel.corelib.core.network.dubbing;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevel.corelib.utils.LogUtils;

/**
 * @Description: 视频和音频下载的管理类
 */
public class DownloadVideoManager implements DownlodCallBack {

    private static final String TAG = "DownloadVideoManager";
    private DownLoadeManager mDownLoadeManager;
    private Context mContext;
    private String mFileUrl1;//第一个文件的url
    private String mFileUrl2;//第二个文件的url
    private String mFilePath1;//第一个文件的保存path
    private String mFilePath2;//第二个文件的保存path
    private int mTag1;
    private int mTag2;
    private int mCurrentTag;
    /**
     * Per-file status, index 0 for file 1 and index 1 for file 2, holding TYPE_NULL, TYPE_SUCCESS
     * or TYPE_FAIL; startDownload skips any entry already at TYPE_SUCCESS.
     */
    private int[] mCurrentDownloadSuccessStats = {0, 0};//默认情况下，没有下载成功
    /**
     * Counts success callbacks; reaching 2 is what triggers downloadFileAllSuccess instead of
     * another startDownload.
     */
    private int mCurrentDownloadSuccessNum = 0;//下载文件成功的个数 总个数是2
    public final static int TAG_1 = 1;
    public final static int TAG_2 = 2;

    public final static int TYPE_NULL = 0;
    public final static int TYPE_SUCCESS = 1;
    public final static int TYPE_FAIL = 2;
    public OnDownloadVideoListener mDownloadVideoListener;

    public interface OnDownloadVideoListener {
        void downloadFileSuccess(int tag, String FilePath, String fileUrl);

        void downloadFileAllSuccess();

        void downloadFileFailed(int Tag);

    }

    public DownloadVideoManager(Context context) {
        this.mContext = context;
        mDownLoadeManager = new DownLoadeManager();
    }

    /**
     * Passes this object to mDownLoadeManager.regist as its DownlodCallBack; pair it with
     * unRegisterDownloadVideoManager.
     */
    public void registerDownloadVideoManager() {
        mDownLoadeManager.regist(this);
    }

    public void unRegisterDownloadVideoManager() {
        mDownLoadeManager.unregist(this);
    }

    public void setDownloadFile1(int tag, String url, String path) {
        this.mTag1 = tag;
        this.mFileUrl1 = url;
        this.mFilePath1 = path;
    }

    public void setDownloadFile2(int tag, String url, String path) {
        this.mTag2 = tag;
        this.mFileUrl2 = url;
        this.mFilePath2 = path;
    }

    /**
     * Starts at most one download per call and prefers file 1: file 2 is tried only when file 1
     * has no path or url or is already TYPE_SUCCESS. For example, after file 1 succeeds the status
     * is {1, 0}, so file 2 is fetched and mCurrentTag becomes TAG_2. When neither file qualifies,
     * nothing starts and mCurrentTag keeps its previous value, which is what gets logged.
     */
    public void startDownload() {
        int success1 = mCurrentDownloadSuccessStats[0];
        int success2 = mCurrentDownloadSuccessStats[1];
        if (!TextUtils.isEmpty(mFilePath1) && !TextUtils.isEmpty(mFileUrl1)
                && (success1 == TYPE_NULL || success1 == TYPE_FAIL)) {//如果第一个文件还没有下载 或者下载失败
            mDownLoadeManager.downFileUrl(mFilePath1, mFileUrl1);
            mCurrentTag = TAG_1;
        } else if (!TextUtils.isEmpty(mFilePath2) && !TextUtils.isEmpty(mFileUrl2)
                && (success2 == TYPE_NULL || success2 == TYPE_FAIL)) {//如果第二个文件还没有下载 或者下载失败
            mDownLoadeManager.downFileUrl(mFilePath2, mFileUrl2);
            mCurrentTag = TAG_2;
        }
        LogUtils.debug("开始下载： " + mCurrentTag);
    }

    /**
     * 重置数据
     */
    public void reset() {
        // Empty strings make startDownload's isEmpty checks skip both files until new ones are
        // set; the listener and the registration with mDownLoadeManager are left unchanged.
        mTag1 = 0;
        mFileUrl1 = "";
        mFilePath1 = "";
        mTag2 = 0;
        mFileUrl2 = "";
        mFilePath2 = "";
        mCurrentTag = 0;
        mCurrentDownloadSuccessNum = 0;
        mCurrentDownloadSuccessStats[0] = TYPE_NULL;
        mCurrentDownloadSuccessStats[1] = TYPE_NULL;
    }

    @Override
    public void downloadFilesSuccess(String directory) {
    }

    @Override
    public void downloadFilesFailed(String url) {
        LogUtils.debug("下载失败： " + url);
        // Reports whichever file was started last. Its status entry is not changed, so it stays
        // TYPE_NULL and the next startDownload call tries the same file again.
        downloadFileFailed(mCurrentTag);
    }

    @Override
    public void downloadOneResourceSuccess(String retultPath) {
        // The path argument is not used; the listener gets the configured path and url of the file
        // named by mCurrentTag, with TAG_1 or TAG_2 as the tag.
        LogUtils.debug("下载文件成功： " + mCurrentTag);
        if (mCurrentTag == TAG_1) {
            mCurrentDownloadSuccessStats[0] = TYPE_SUCCESS;
            downloadVideoSuccess(mCurrentTag, mFilePath1, mFileUrl1);
        } else if (mCurrentTag == TAG_2) {
            mCurrentDownloadSuccessStats[1] = TYPE_SUCCESS;
            downloadVideoSuccess(mCurrentTag, mFilePath2, mFileUrl2);
        }
        // Counts one success for every callback, then either announces that both files are done or
        // calls startDownload for the next pending file.
        mCurrentDownloadSuccessNum++;
        if (mCurrentDownloadSuccessNum == 2) {//2个文件都下载成功了
            downloadFileAllSuccess();

        } else {//并不是所有文件都下载成功 继续下载
            startDownload();
        }
    }

    /**
     * 成功下载了哪个文件
     */
    private void downloadVideoSuccess(int Tag, String filePath, String fileUrl) {
        if (mDownloadVideoListener != null) {
            mDownloadVideoListener.downloadFileSuccess(Tag, filePath, fileUrl);
        }
    }

    /**
     * 2个文件都下载成功了
     */
    private void downloadFileAllSuccess() {
        if (mDownloadVideoListener != null) {
            mDownloadVideoListener.downloadFileAllSuccess();
        }
    }

    private void downloadFileFailed(int Tag) {
        if (mDownloadVideoListener != null) {
            mDownloadVideoListener.downloadFileFailed(Tag);
        }
    }

    public void setDownloadVideoListener(OnDownloadVideoListener listener) {
        this.mDownloadVideoListener = listener;
    }

}
