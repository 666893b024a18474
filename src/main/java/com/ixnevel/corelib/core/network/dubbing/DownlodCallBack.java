package com.ixnevel.corelib.core.network.dubbing;

/**
 * Events of DownLoadeManager, sent from its download thread.
 */
public interface DownlodCallBack {

    /**
     * Every queued file is downloaded; directory is where the last one was saved.
     */
    void downloadFilesSuccess(String directory);

    /**
     * The file of url could not be downloaded.
     */
    void downloadFilesFailed(String url);

    /**
     * One file was downloaded and saved at retultPath.
     */
    void downloadOneResourceSuccess(String retultPath);
}
