/*
 * Loads the unfinished-task screen through two separate requests: a paged list of started tasks
 * and a single list of tasks not yet started. Started pages pass a null-data filter, an unwrap
 * mapper and StartedWorkConsumer, which numbers the items and appends them to startedList on the
 * io thread before the main-thread observer shows the page. page and hasMore carry paging state
 * between calls. The class also picks the initial page state and sweeps week-old screenshot cache
 * files.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.core.security.crypto.RouterPrefs;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.task.ui.view.UnFinishWorkView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TaskListPresenter extends XSCommonPresenter<UnFinishWorkView> {
    /**
     * Package-private so StartedWorkConsumer can append to it; cleared at the start of each
     * refresh.
     */
    List<XSUnFinishAppWorkListEntity.StartedBean> startedList = new ArrayList<>();
    /**
     * Starts true and is set false only by a failed load; once false, loadTasks(false) makes no
     * request and only refreshes the empty state.
     */
    private boolean hasMore = true;
    private int page = 1;
    private List<String> pendingIds = new ArrayList<>();

    public void refresh() {
        if (!isLoggedIn()) {
            showEmpty();
        } else {
            loadTasks(true);
            loadNoStartList();
        }
    }

    /**
     * True when the school id is null, or is non-empty and not "0": null gives true, "" or "0"
     * give false, "12" gives true.
     */
    public boolean isLoggedIn() {
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        return null == userInfoManager.getSchoolId() || (!TextUtils.isEmpty(userInfoManager
                .getSchoolId()) && !"0".equals(userInfoManager.getSchoolId()));

    }

    public void loadTasks(final boolean refresh) {
        if (!isLoggedIn()) {
            showEmpty();
        } else if (!refresh && !hasMore) {
            showLoaded();
        } else {
            // A refresh restarts at page 1 and empties startedList before the request, so
            // numbering starts from 0; otherwise the next page is asked for. Example: after pages
            // 1 and 2, loadTasks(false) requests page 3.
            if (refresh) {
                page = 1;
                startedList.clear();
            } else {
                page = page + 1;
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("access-token", AppConfig.getInstance().getAccessToken());
            param.put("page", String.valueOf(page));
            param.put("edition", "1");
            param.put("can_use", AppConfig.getInstance().isCanUse() ? "1" : "0");
            // filter drops responses with no body or data, map unwraps data, and doOnNext numbers
            // and stores the items before the result moves to the main thread.
            Api.instance()
                    .getTaskService()
                    .getUnFinishWorkList(param)
                    .filter(UnFinishWorkFilter.getInstance())
                    .map(UnFinishEntityMapper.getInstance())
                    .doOnNext(StartedWorkConsumer.create(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver() {
                        @Override
                        public void onNext(Object o) {
                            onData((XSUnFinishAppWorkListEntity) o);
                        }

                        public void onData(XSUnFinishAppWorkListEntity value) {
                            List<XSUnFinishAppWorkListEntity.StartedBean> started = value
                                    .getStarted();
                            showStartedList(refresh, started);
                            showLoaded();
                        }

                        // A failed page clears hasMore, so later non-refresh loads make no
                        // request.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hasMore = false;
                            showLoaded();
                            showLoadError();
                        }
                    });
        }
    }

    /**
     * Drops from the page each item whose task id is in the re-upload list; each match removes one
     * occurrence of that id from reTaskIds, so a task id repeated on the page is dropped only as
     * often as it is listed. Only the list handed to the view shrinks; startedList already holds
     * every item.
     */
    private void showStartedList(boolean refresh, List<XSUnFinishAppWorkListEntity.StartedBean> started) {
        if (isAttached()) {

            //刷新判断是否是新上传的答案
            List<String> reTaskIds = MockReUploadHelper.getInstance(AppConfig.getInstance().getApplication()).getMockReUploadTaskIds();
            int taskLen = reTaskIds.size();
            LogUtils.debug("taskIds.size: " + taskLen);
            List<XSUnFinishAppWorkListEntity.StartedBean> rmList = new ArrayList<>();
            if (0 != taskLen) {
                for (XSUnFinishAppWorkListEntity.StartedBean s : started) {
                    String reTaskId = s.getTask_id();
                    if (reTaskIds.contains(reTaskId)) {
                        reTaskIds.remove(reTaskId);
                        rmList.add(s);
                    }
                }
            }
            LogUtils.debug("去除前list.size: " + started.size());
            started.removeAll(rmList);
            LogUtils.debug("去除后list.size: " + started.size());

            mUIOption.showStartedList(refresh, started);
        }
    }

    /**
     * Fires once per call and updates the view only when the not-started list is non-empty, so an
     * empty or missing list makes no view call.
     */
    public void loadNoStartList() {
        Api.instance()
                .getTaskService()
                .getUnstartUnFinishWorkList()
                .filter(UnstartWorkFilter.getInstance())
                .map(UnstartEntityMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        onData((XSUnFinishAppWorkListEntity) o);
                    }

                    public void onData(XSUnFinishAppWorkListEntity value) {
                        List<XSUnFinishAppWorkListEntity.NoStartBean> no_starts = value
                                .getNo_start();
                        if (no_starts != null && !no_starts.isEmpty()) {
                            showNoStartList(no_starts);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void showNoStartList(List<XSUnFinishAppWorkListEntity.NoStartBean> no_start) {
        if (isAttached()) {
            mUIOption.showNotStartedList(no_start);
        }
    }

    /**
     * Runs only while the guide is not shown. Each file name is parsed as a time, and files older
     * than seven days (604,800,000 ms) are deleted: one stamped eight days ago goes, one from six
     * days ago stays. Any exception ends the sweep silently.
     */
    public void clearExpiredCache() {
        if (!AppConfig.getInstance().isShowGuide()) {
            try {
                long now = TimeUtil.getNow();
                String cacheDir = CachePaths.getMockExamShotScreenDir(AppConfig.getInstance()
                        .getApplication());
                File file = new File(cacheDir);
                if (null != file && file.exists()) {
                    File[] files = file.listFiles();
                    if (null != files && files.length != 0) {
                        for (int i = 0; i < files.length; i++) {
                            File cacheFile = files[i];
                            String fileName = cacheFile.getName();
                            long timeMillis = TimeUtil.getMillis(fileName);
                            if (timeMillis + 1000L * 60 * 60 * 24 * 7 < now) {
                                FileUtil.deleteFile(cacheFile);
                            }
                        }
                    }
                }
            } catch (Exception ignore) {

            }
        }
    }

    private void showEmpty() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void showLoaded() {
        if (isAttached()) {
            mUIOption.refreshEmptyState();
        }
    }

    private void showLoadError() {
        if (isAttached()) {
            mUIOption.runOnMainThread();
        }
    }

    /**
     * The composition state needs all four checks: not a learning device, guide not showing,
     * composition on and the user in a class. The first time, the status pref is empty, so the
     * view gets show=true and the pref is marked; later calls pass false. Otherwise both flags are
     * false.
     */
    public void loadInitialState() {
        AppConfig config = AppConfig.getInstance();
        if (!config.isLearningDevice() && !config.isShowGuide() && config.isComposition() && UserInfoManager
                .getInstance().hasClass()) {
            RouterPrefs pref = RouterPrefs.getInstance(config.getApplication());
            if (pref.isCompositionStatusEmpty()) {
                showState(true, true);
                pref.markCompositionStatus();
            } else {
                showState(true, false);
            }
        } else {
            showState(false, false);
        }
    }

    private void showState(boolean ob, boolean show) {
        if (isAttached()) {
            mUIOption.showPageState(ob, show);
        }
    }
}
