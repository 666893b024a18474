package com.galnerex.task.ui.view;

import com.galnerex.common.entity.ResultEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;

import java.util.List;

/**
 * View side of a task record: the record of a finished task or of a practice, its redo and the
 * download of a dubbing work before it is played.
 */
public interface RecordDetailView extends IUIOption {

    /**
     * A finished task's record from the server.
     */
    void showDetail(XSCompleteWorkScoreDetailEntity detail);

    /**
     * A practice result, built from the launch intent.
     */
    void showResultList(List<Object> list);

    /**
     * The record request has ended.
     */
    void stopRefreshing();

    /**
     * The record could not be loaded: the empty or network-error state.
     */
    void refreshEmptyState();

    void showRedoLoading();

    void hideRedoLoading();

    /**
     * The server allowed the redo; the task opens again.
     */
    void showRedo(XSRedoEntity data);

    /**
     * The server refused the redo because the task was deleted (code 3001).
     */
    void runOnMainThread();

    /**
     * A progress message while the dubbing work is fetched and downloaded.
     */
    void showMessage(String message);

    /**
     * Closes the progress message.
     */
    void hideLoading();

    void showError(String message);

    /**
     * The dubbing work's files are on the device; it can be played.
     */
    void startDownload(ResultEntity entity);
}
