package com.galnerex.practive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.practive.adapter.delegate.LessonItem;

import java.util.List;

/**
 * View of a textbook's units and lessons for one practice type: the list states, and the steps of
 * starting a lesson (storage and network checks, the download with its progress, the exercise's
 * loading).
 */
public interface ChooseTextBookView extends IUIOption {

    /**
     * The units of the book, replacing the shown ones.
     */
    void onDataLoaded(List<Object> dataList);

    void onNetError();

    /**
     * The book could not be loaded.
     */
    void onEmpty();

    /**
     * Less than the space a lesson needs is free; the cache must be cleared first.
     */
    void showClearCacheDialog();

    void showNoNetTip();

    /**
     * The network is not Wi-Fi; the user confirms the download of the lesson first.
     */
    void showNonWifiDialog(LessonItem lesson);

    void showProgressDialog();

    /**
     * The download's progress, for example "3/5".
     */
    void updateProgress(String message);

    void hideProgressDialog();

    void onDownloadFailed();

    void showLoadingDialog();

    void hideLoadingDialog();
}
