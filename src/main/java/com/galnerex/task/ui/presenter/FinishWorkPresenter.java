/*
 * Loads the paged list of finished work for the view, then polls for the scores of entries that
 * are done but not yet graded. loadFinishWorkList fetches a page, drops empty responses and
 * unwraps the result to XSFinishWorkList. On the main thread it updates the paging state, queues
 * one ungraded entry into pendingResults and shows the page. startPollingIfNeeded then starts at
 * most one Timer, which each minute asks the server for the score states of all queued result ids
 * and pushes the updated entries to the view. The timer cancels itself once the queue is empty or
 * the view is detached.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.task.ui.view.FinishWorkView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务完成列表
 */

public class FinishWorkPresenter extends XSCommonPresenter<FinishWorkView> {
    /**
     * Page to request next. It starts at 1, a refresh resets it and a load-more moves it forward,
     * and a failed load-more moves it back.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Becomes false once a page comes back shorter than its page size; later load-more calls then
     * return without making a request.
     */
    private boolean hasMore = true;
    private Timer pollTimer;
    /**
     * Read and written only under the presenter's lock, in startPollingIfNeeded and stopPolling,
     * so at most one polling timer runs at a time.
     */
    private boolean timerRunning;
    /**
     * Entries awaiting a score, keyed by DataBean id; the keys are sent as result ids. The main
     * thread writes it and the timer thread reads it, hence the synchronized wrapper.
     */
    private Map<String, XSFinishWorkList.DataBean> pendingResults = Collections.synchronizedMap(new HashMap<>());

    public void loadFinishWorkList(boolean isRefresh) {
        // A load-more with no further pages only ends the refresh indicator.
        if (!isRefresh && !hasMore) {
            stopRefreshing();
            return;
        }
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        params.put("page", String.valueOf(pageNo));

        // The filter drops responses whose body or data is null, so nothing reaches onNext;
        // doOnComplete still ends the refresh indicator in that case.
        Api.instance().getTaskService().getFinishWorkList(params)
                .filter(NonEmptyDataPredicate.instance())
                .map(DataExtractFunction.instance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        stopRefreshing();
                    }
                })
                .subscribe(new XSObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object t) {
                        handleFinishWorkList((XSFinishWorkList) t);
                    }

                    void handleFinishWorkList(XSFinishWorkList data) {
                        if (data != null && data.data != null) {
                            // A full page means more may follow: with a page size of 20, a 20-item
                            // page keeps hasMore true and a 13-item page sets it false.
                            hasMore = data.data.size() == data.pageSize;
                            for (XSFinishWorkList.DataBean dataBean : data.data) {
                                if (XSNumberFormatUtils.stringFormatInt(dataBean.completed) == 0) {
                                    //判断返回结果没做
                                    continue;
                                }
                                // A scoreStatus of "0" counts as ungraded here; entries whose
                                // pagerId is "0" are not queued.
                                if (XSNumberFormatUtils.stringFormatInt(dataBean.scoreStatus) == 0 && !TextUtils.equals(dataBean.pagerId, "0")) {
                                    //已做未评分
                                    pendingResults.put(dataBean.id, dataBean);
                                    // The scan stops at the first such entry, so each page adds at
                                    // most one id to the queue.
                                    break;
                                }
                            }
                            // Runs after the scan so that a newly queued id can start the timer.
                            startPollingIfNeeded();
                            showFinishWorkList(data);
                            stopRefreshing();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoes this load-more's increment so a retry asks for the same page.
                        if (!isRefresh) {
                            pageNo--;
                        }
                        stopRefreshing();
                        hideLoading();
                    }
                });
    }

    /**
     * Each view helper returns early when the view is detached, because network callbacks and the
     * timer can outlive it.
     */
    private void stopRefreshing() {
        if (!isAttached()) {
            return;
        }
        mUIOption.stopRefreshing();
    }

    private void showFinishWorkList(XSFinishWorkList data) {
        if (!isAttached()) {
            return;
        }
        mUIOption.showFinishWorkList(data);
    }

    /**
     * The first run comes one minute after scheduling, then one every minute after that. The task
     * runs on the Timer's own thread, not the main thread.
     */
    private Timer startPolling() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.error("start   "+pendingResults.toString());
                if (isAttached()) {
                    // Holding the presenter lock makes the emptiness check and stopPolling one
                    // step with respect to startPollingIfNeeded, which reads the same timerRunning
                    // flag.
                    synchronized (FinishWorkPresenter.this) {
                        if (pendingResults.isEmpty()) {
                            stopPolling(timer);
                        } else {
                            LogUtils.error(pendingResults.toString());
                            requestScoreStates();
                        }
                    }
                } else {
                    // A detached view ends polling; queued ids stay in the map.
                    stopPolling(timer);
                }
            }
        }, 60 * 1000, 60 * 1000);
        return timer;
    }

    /**
     * Cancels the given timer and clears the flag so a later startPollingIfNeeded can create a new
     * one.
     */
    private synchronized void stopPolling(Timer timer) {
        timer.cancel();
        timerRunning = false;
    }

    private synchronized void startPollingIfNeeded() {
        if (!pendingResults.isEmpty() && !timerRunning) {
            pollTimer = startPolling();
            timerRunning = true;
        }
    }

    /**
     * Sends every queued id as an indexed form field. With ids a and b, the map becomes
     * result_id[0]=a and result_id[1]=b, in the HashMap's key order.
     */
    private void requestScoreStates() {
        HashMap<String, String> map = new HashMap<>();
        int idx = 0;
        // Iterating the key set of a synchronized map requires holding the map's own lock;
        // otherwise a concurrent put or remove could break the loop.
        synchronized (pendingResults) {
            for (String resultId : pendingResults.keySet()) {
                map.put("result_id[" + idx + "]", resultId);
                idx++;
            }
        }
        Api.instance().getTaskService().requestTaskPaperScoreState(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        XSFinishWorkList.DataBean paperEntity;
                        BaseEntity<List<XSTaskPaperStateEntity>> entity = (BaseEntity<List<XSTaskPaperStateEntity>>) o;
                        List<XSTaskPaperStateEntity> data = entity.data;
                        if (data != null) {
                            for (XSTaskPaperStateEntity item : data) {
                                String resultId = item.getResult_id();
                                // States for ids no longer in the queue are ignored.
                                paperEntity = pendingResults.get(resultId);
                                if (paperEntity != null) {
                                    paperEntity.score = item.getScore();
                                    String scoreState = paperEntity.scoreStatus = item.getScore_status();
                                    paperEntity.countDown = XSNumberFormatUtils.stringFormatInt(item.getCount_down());
                                    // The view receives the updated entry on every poll, even
                                    // while the entry is still ungraded.
                                    showWorkScore(paperEntity);
                                    // 非 "0" 的评分状态不再轮询
                                    if (!TextUtils.equals(scoreState, "0")) {
                                        // Once the queue is empty, the next timer run cancels the
                                        // timer.
                                        pendingResults.remove(resultId);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void showWorkScore(XSFinishWorkList.DataBean paperEntity) {
        if (!isAttached()) {
            return;
        }
        mUIOption.showWorkScore(paperEntity);
    }

    private void hideLoading() {
        if (!isAttached()) {
            return;
        }
        mUIOption.hideLoading();
    }
}
