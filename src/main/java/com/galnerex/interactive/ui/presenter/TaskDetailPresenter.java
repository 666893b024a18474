/*
 * Drives a task detail screen in one of two modes picked from Intent extras: lesson mode needs
 * lesson, book, title and unit IDs, and otherwise work mode needs a result ID. load() fetches
 * unfinished work or textbook lesson categories, maps them to InteractiveWorkData and hands that
 * to the view, which also fills the workData field that later steps read. Opening an item checks
 * network and storage, downloads files through the one shared download manager, fetches words or
 * job detail with its answer cache, and routes by category after storing the detail in
 * IntentUtils. View calls go through wrappers that do nothing while detached.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.core.security.crypto.RouterPrefs;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.adapter.InteractiveItem;
import com.galnerex.interactive.ui.adapter.InteractiveWorkData;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.view.InteractiveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Description:作业详情Presenter
 */
public class TaskDetailPresenter extends XSCommonPresenter<InteractiveView> {

    /**
     * The loaded work or lesson data, assigned only by showWorkData while a view is attached;
     * dispatchItem and loadJobDetailAndOpen read it directly, and downloadFiles returns early
     * while it is still null.
     */
    private InteractiveWorkData workData;
    /**
     * Read once at construction; every FileDownloadEntity built in downloadFiles is given this
     * directory as its target.
     */
    private final String cacheDir;

    /**
     * Taken from the Intent and replaceable through setResultId; it keys the unfinished-work
     * request, submitWork and showResult, whereas job detail requests use workData's task ID
     * instead.
     */
    private String resultId;
    private String unitId;
    private String lessonId;
    private String bookId;
    private String titleName;
    private String fullName;

    private final int MODE_LESSON = 1;
    private final int MODE_WORK = 2;
    /**
     * Stays 0, matching neither mode, when the constructor finds neither a full set of lesson
     * extras nor a result ID; load() then does nothing until enterLessonMode or enterWorkMode is
     * called.
     */
    private int taskMode;

    /**
     * One-shot flag: the first successful work load clears it before opening the first pending
     * item, so later reloads only refresh the finished state.
     */
    private boolean autoOpenFirst = false;

    /**
     * A single manager serves every downloadFiles call; each call installs its own callback before
     * starting, and cancelDownloads cleans all of its tasks.
     */
    private final DownLoadManagerNew downloadManager = new DownLoadManagerNew(null);

    public TaskDetailPresenter(Intent intent) {
        this.cacheDir = CachePaths.getTaskRecordDownloadDir();
        resultId = intent.getStringExtra("task_detail.result_id");

        unitId = intent.getStringExtra("task_detail.unit_id");
        lessonId = intent.getStringExtra("task_detail.lesson_id");
        bookId = intent.getStringExtra("task_detail.book_id");
        titleName = intent.getStringExtra("task_detail.title_name");
        fullName = intent.getStringExtra("task_detail.full_name");

        // Lesson mode needs all four extras non-empty, and fullName is not checked. For example,
        // lesson, book and title set but unit empty, with a result ID present, selects work mode.
        if (!TextUtils.isEmpty(lessonId)
                && !TextUtils.isEmpty(bookId)
                && !TextUtils.isEmpty(titleName)
                && !TextUtils.isEmpty(unitId)) {
            enterLessonMode();
        } else if (!TextUtils.isEmpty(resultId)) {
            enterWorkMode();
        }
    }

    /**
     * Public so a caller can switch mode after construction; load(), startItem and jumpToTarget
     * read the mode at call time.
     */
    public void enterLessonMode() {
        taskMode = MODE_LESSON;
    }


    public void enterWorkMode() {
        taskMode = MODE_WORK;
    }

    public boolean isLessonMode() {
        return taskMode == MODE_LESSON;
    }

    public boolean isWorkMode() {
        return taskMode == MODE_WORK;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setAutoOpenFirst(boolean autoOpenFirst) {
        this.autoOpenFirst = autoOpenFirst;
    }

    /**
     * Chooses the request by the current mode; with no mode set it returns without touching the
     * view.
     */
    public void load() {
        if (isWorkMode()) {
            loadUnFinishWork();
        } else if (isLessonMode()) {
            loadTextBookLessons();
        }
    }

    /**
     * Sends result_id and the access token; UnFinishWorkMapper turns the response into
     * InteractiveWorkData on the io scheduler, and the observer handles it on the main thread.
     */
    private void loadUnFinishWork() {
        // Returns without a request or any view update when there is no result ID.
        if (TextUtils.isEmpty(resultId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("result_id", resultId);
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        Api.instance().getTaskService().getUnFinishWorkDetailList(params)
                .map(UnFinishWorkMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {

                    // Empty override, so XSObserver's own onSubscribe handling does not run for
                    // this request.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object value) {
                        // This local shadows the field; showWorkData copies it to the field only
                        // while a view is attached, so the code below reads the field and skips
                        // everything when detached.
                        InteractiveWorkData workData = (InteractiveWorkData) value;
                        showWorkData(workData);

                        if (TaskDetailPresenter.this.workData != null) {
                            List<InteractiveItem> items = TaskDetailPresenter.this.workData.items;
                            if (autoOpenFirst) { // 指定进入后，自动打开第一条未完成的内容
                                autoOpenFirst = false;
                                // Cleared before opening, so the automatic open happens once per
                                // setAutoOpenFirst(true).
                                InteractiveItem item = findFirstPendingItem(items);
                                // 没有未完成的内容
                                if (item == null) {
                                    // No pending item does not mean all finished: items whose
                                    // categoryBean is null are skipped by findFirstPendingItem but
                                    // make allItemsFinished return false.
                                    boolean finished = allItemsFinished(items);
                                    setTaskFinished(finished);
                                } else {
                                    openItem(item);
                                }
                            } else {
                                boolean finished = allItemsFinished(items);
                                setTaskFinished(finished);
                            }

                            XSUnFinishWorkDetailEntity workDetail
                                    = TaskDetailPresenter.this.workData.workDetail;
                            if (workDetail != null && workDetail.task != null) {
                                // When the server marks the task completed, the toast is shown and
                                // the finished state just computed is replaced with false.
                                if (workDetail.task.getCompleted() == 1) {
                                    ToastUtils.showCenterToast(R.string.ssound_txt_interactive_has_finished_task);
                                    setTaskFinished(false);
                                }
                                String requirement = workDetail.task.getResultRequire();
                                // The requirement string is parsed only to test that it is
                                // positive, and the original string goes to the view; for example
                                // "80" parses to 80, so "80" is shown with the redo number.
                                int score = XSNumberFormatUtils.stringFormatInt(requirement);
                                if (score > 0) {
                                    showRequirement(requirement, workDetail.task.getRedoNumber());
                                }
                            }

                        }

                        // Runs for every successful response, including when the view was detached
                        // and nothing above ran.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 3001 shows the expired state. Any other error hides loading and
                        // shows the failure state.
                        if (e instanceof XSServerException) {
                            XSServerException exception = (XSServerException) e;
                            // For 3001 neither super.onError nor hideLoading is called; only the
                            // expired state is shown.
                            if (exception.code == 3001) {
                                // 作业结束
                                showTaskExpired();
                            } else {
                                super.onError(e);
                                hideLoading();
                                showLoadFailed();
                            }
                        } else {
                            super.onError(e);
                            hideLoading();
                            showLoadFailed();
                        }
                    }
                });
    }

    /**
     * Returns the first item that has a categoryBean whose state is not 1, skipping items without
     * a bean; returns null for an empty list or when no item qualifies.
     */
    private InteractiveItem findFirstPendingItem(List<InteractiveItem> items) {
        InteractiveItem pending = null;
        for (InteractiveItem item : items) {
            if (item.categoryBean != null && item.categoryBean.state != 1) {
                pending = item;
                break;
            }
        }
        return pending;
    }

    /**
     * True only when the list is non-empty and every item has a categoryBean with state 1; the
     * loop stops at the first item that fails. An empty list gives false because the initial value
     * is never changed.
     */
    private boolean allItemsFinished(List<InteractiveItem> items) {
        boolean finished = false;
        for (InteractiveItem item : items) {
            if (item.categoryBean != null && item.categoryBean.state == 1) {
                finished = true;
            } else {
                finished = false;
            }
            if (!finished) {
                break;
            }
        }
        return finished;
    }

    /**
     * Requests categories by lessonId and bookId; TextBookMapper unwraps the list, and
     * fromTextBook builds the work data with the title name and lesson ID.
     */
    private void loadTextBookLessons() {
        Api.instance().getPracticeService().getTextBookDetails(lessonId, bookId)
                .map(TextBookMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object value) {
                        List<TextBookDetail.LessonsBean.CategorysBean> categories
                                = (List<TextBookDetail.LessonsBean.CategorysBean>) value;
                        InteractiveWorkData workData =
                                InteractiveWorkData.fromTextBook(titleName, lessonId, categories);
                        showWorkData(workData);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure hides the loading state and shows the load-failed state.
                        hideLoading();
                        showLoadFailed();
                    }
                });
    }

    /**
     * Without a network the no-network state is shown; on Wi-Fi the item starts at once; on any
     * other connection the item is passed to the view's mobile data warning instead.
     */
    public void openItem(InteractiveItem item) {
        if (!XSNetUtils.isNetAvailable()) {
            showNoNetwork();
        } else if (XSNetUtils.isWifiState()) {
            startItem(item);
        } else {
            showMobileDataWarning(item);
        }
    }

    /**
     * Uses the same network gating as openItem, but on Wi-Fi it always downloads the item's own
     * preload list whatever the mode, while startItem in work mode may download the work-wide URL
     * list.
     */
    public void previewItem(InteractiveItem item) {
        if (!XSNetUtils.isNetAvailable()) {
            showNoNetwork();
        } else if (XSNetUtils.isWifiState()) {
            List<String> urls = item.preload;
            downloadFiles(item, urls);
        } else {
            showMobileDataWarning(item);
        }
    }

    /**
     * Posts the memo result params built from resultId; success shows the result for that ID, and
     * each outcome ends with hideProgress.
     */
    public void submitWork() {
        showLoading();
        Api.instance().getTaskService().submitAllTasks(
                AnalyticsParams.createResultParamsWithMemo(resultId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {

                    @Override
                    public void onNext(Object value) {
                        onSubmitted((BaseEntity<Object>) value);
                    }

                    // The response entity's content is not read; any successful response counts as
                    // submitted.
                    private void onSubmitted(BaseEntity<Object> entity) {
                        showResult();
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 3001 shows the expired state, 3002 passes the exception's result text to
                        // the view, and other errors go to XSObserver's handler; progress is
                        // hidden and afterSubmit runs in every case.
                        if (e instanceof XSServerException) {
                            XSServerException exception = (XSServerException) e;
                            if (exception.code == 3001) {
                                showTaskExpired();
                            } else if (exception.code == 3002) {
                                String result = exception.result;
                                showResultError(result);
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        hideProgress();
                        afterSubmit();
                    }
                });
    }

    /**
     * Delegates to the shared manager's cleanAllTask; the callback set by the last downloadFiles
     * call is not removed here.
     */
    public void cancelDownloads() {
        if (downloadManager != null) {
            downloadManager.cleanAllTask();
        }
    }

    /**
     * Lesson mode always downloads the item's preload files before opening; work mode lets
     * dispatchItem choose by category.
     */
    public void startItem(InteractiveItem item) {
        if (isLessonMode()) {
            downloadFiles(item, item.preload);
        } else {
            dispatchItem(item);
        }
    }

    /**
     * Categories 1 to 4 and 20 download the work-wide URL list, not item.preload; 200 downloads
     * only when an absolute URL is present; any other category opens directly without downloading.
     */
    private void dispatchItem(InteractiveItem item) {
        List<String> urls = workData.urls;
        switch (item.category) {
            case 4: //情景对话
            case 3: // 短文
            case 2: // 句子
            case 1: // 单词
                downloadFiles(item, urls);
                break;
            case 20: //听写
                downloadFiles(item, urls);
                break;
            case 200: //开放问题
                downloadOrOpen(item, urls);
                break;
            default:
                if (isLessonMode()) {
                    loadWordsAndOpen(item);
                } else {
                    loadJobDetailAndOpen(item);
                }
                break;
        }

    }

    /**
     * Downloads only when at least one URL starts with "http"; for example, a list of two relative
     * paths, or an empty list, skips downloading and loads the job detail directly.
     */
    private void downloadOrOpen(final InteractiveItem item, List<String> urls) {
        boolean hasNet = false;
        for (String url : urls) {
            if (url.startsWith("http")) {
                hasNet = true;
                break;
            }
        }
        if (urls.size() > 0 && hasNet) {
            downloadFiles(item, urls);
        } else {
            loadJobDetailAndOpen(item);
        }
    }

    /**
     * Without enough storage only the storage warning is shown; otherwise the downloading state is
     * shown first, and nothing is downloaded until workData has been loaded.
     */
    private void downloadFiles(final InteractiveItem item, List<String> urls) {
        if (FileUtil.hasEnoughStorageSpace()) {
            showDownloading();
            if (workData == null) {
                return;
            }
            ArrayList<FileDownloadEntity> downloadList = new ArrayList<>();
            for (String url : urls) {
                // Relative paths are prefixed with the data URL from AppConfig by plain
                // concatenation, so a path such as "audio/1.mp3" is appended straight onto that
                // base with no separator added.
                if (!url.startsWith("http")) {
                    url = AppConfig.getInstance().getDataUrl() + url;
                }
                FileDownloadEntity downloadEntity = new FileDownloadEntity();
                downloadEntity.setFileDownloadInfo("-AC32DS43_00100", url, cacheDir);
                downloadList.add(downloadEntity);
            }
            // A one-element array lets the anonymous callback change the flag, since captured
            // locals must be effectively final; it starts true for each call.
            final boolean[] success = {true};
            downloadManager.setDownLoadTimeOut(true, 6000L);
            downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesSuccess(FileDownloadEntity downloadEntity) {
                }

                @Override
                public void downloadFilesFailed(int status, String data, FileDownloadEntity downloadEntity) {
                    // Status -10003 ends the downloading state at once and shows the failure; any
                    // other status only clears the flag, and that failure is reported in
                    // downloadCompleted.
                    if (status == -10003) {
                        hideDownloading();
                        showDownloadFailed();
                    } else {
                        success[0] = false;
                    }
                }

                @Override
                public void downloadProgress(int i, int max) {
                    LogUtils.info("---------downloadProgress: " + i + "/" + max);
                    // Shown as current over total; for example, 3 of 10 gives "3/10".
                    showDownloadProgress(i + "/" + max);
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> downloadEntities) {
                    // The next step runs only if no failure was recorded: lesson mode fetches
                    // words and work mode fetches job detail; otherwise the failure state is
                    // shown.
                    hideDownloading();
                    if (success[0]) {
                        if (isLessonMode()) {
                            loadWordsAndOpen(item);
                        } else {
                            loadJobDetailAndOpen(item);
                        }
                    } else {
                        showDownloadFailed();
                    }
                }
            });
            // Started after the callback is set, so every event of this batch reaches it.
            downloadManager.startDownloadTask(downloadList);
        } else {
            showStorageInsufficient();
        }
    }

    /**
     * Fetches the word data by the item's group name and type name, builds a lesson answer detail
     * with lessonId, unitId and fullName, and opens it; in lesson mode jumpToTarget treats the
     * state as 0, so categories routed by that state open their answering screen.
     */
    private void loadWordsAndOpen(final InteractiveItem item) {
        showLoading();
        Api.instance().getPracticeService().getTextBookLessonDetailsWords(item.groupName, item.getTypeName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {

                    @Override
                    public void onNext(Object value) {
                        handleWords((String) value);
                    }

                    private void handleWords(String s) {
                        InteractiveAnswerDetail answerDetail;
                        // Category 4 wraps the raw response into dialog JSON; every other category
                        // first parses it into LessonWordEntity items and builds word JSON from
                        // them.
                        if (item.category == 4) {
                            answerDetail = InteractiveAnswerDetail.createForLesson(lessonId,
                                    unitId, item.category, fullName, item.name,
                                    InteractiveDataParser.buildDialogJson(item.groupName, item.category, s));
                        } else {
                            List<LessonWordEntity> words = InteractiveDataParser.parseLessonWords(s);
                            answerDetail = InteractiveAnswerDetail.createForLesson(lessonId,
                                    unitId, item.category, fullName, item.name,
                                    InteractiveDataParser.buildLessonWordJson(item.category, words));
                        }
                        jumpToTarget(answerDetail, item);
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors only hide progress; no failure state is shown.
                        hideProgress();
                    }
                });
    }

    /**
     * Runs two requests in sequence, keyed by category and workData's task ID, then routes by
     * category, item state and the returned data.
     */
    private void loadJobDetailAndOpen(final InteractiveItem item) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        final int category = item.category;
        params.put("category", String.valueOf(category));
        final String taskId = workData.getTaskId();
        // With no task ID the progress indicator is hidden and no request is made.
        if (TextUtils.isEmpty(taskId)) {
            hideProgress();
            return;
        }
        params.put("result_id", taskId);
        // Filled by JobDetailAppender with the data extracted from the job detail response; onNext
        // later receives the answer cache response, whose extracted data becomes detailResource.
        final StringBuilder answerBuilder = new StringBuilder();
        Observable<String> jobDetailInfo = Api.instance().getTaskService().getJobDetailInfo(params);
        Observable<String> jobAnswerCache = Api.instance().getTaskService().getJobAnswerCache(params);
        // If the extracted job detail is empty, the filter drops it, the answer cache is never
        // subscribed through flatMap, and only onComplete runs to hide progress.
        jobDetailInfo.map(ResultStringMapper.getInstance())
                .filter(NonEmptyStringFilter.getInstance())
                .flatMap(JobDetailAppender.create(answerBuilder, jobAnswerCache))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {

                    // Empty override, so XSObserver's own onSubscribe handling is skipped here
                    // too.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onComplete() {
                        // Hides progress whether or not onNext ran, which covers the filtered-out
                        // case.
                        super.onComplete();
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object value) {
                        handleJobDetail((String) value);
                    }

                    private void handleJobDetail(String json) {
                        hideProgress();
                        final String detailResource = InteractiveDataParser.extractDataJson(json);
                        // The task ID is saved in RouterPrefs before any screen is opened.
                        RouterPrefs.getInstance(AppConfig.getInstance().getApplication()).setXtbcResultId(taskId);

                        // Category 3 is routed on its own: a finished item opens its completed
                        // detail through jumpToTarget, and an unfinished one goes to the text
                        // answering or preview screen, chosen from the answer cache data.
                        if (category == 3) {
                            if (item.categoryBean != null && item.categoryBean.state == 1) { // 短文预习(已完成)
                                InteractiveAnswerDetail answerDetail = InteractiveAnswerDetail.createCompleted(workData.getTaskId(),
                                        item.category, item.name, answerBuilder.toString(), detailResource);
                                if (item.category == 4) {
                                    answerDetail.itemCount = countJsonArrayItems(answerDetail);
                                }
                                answerDetail.taskCode = workData.getTaskCode();
                                jumpToTarget(answerDetail, item);
                            } else {
                                // Cached data that is empty or "[]" counts as not started and
                                // opens a new text answer.
                                if (!TextUtils.isEmpty(detailResource) && !TextUtils.equals("[]", detailResource)) { // 短文(正常答题)
                                    // 判断是否朗读完成
                                    String md5 = answerBuilder.toString();
                                    // isLessonOver compares the builder text with the cached data;
                                    // when it holds, the answering screen opens with both, and
                                    // otherwise an AnswerRecord opens the text preview screen.
                                    if (InteractiveDataParser.isLessonOver(md5, detailResource)) {
                                        InteractiveAnswerDetail answerDetail
                                                = InteractiveAnswerDetail
                                                .createForText(workData.getTaskId(), item.category, item.name, md5, detailResource);
                                        // As in jumpToTarget, the object is handed over through
                                        // IntentUtils before the route is opened.
                                        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(answerDetail);
                                        AppRouter.getInstance().openJobTaskText();
                                    } else {
                                        AnswerRecord answerRecord
                                                = AnswerRecord.create(workData.title, workData.getTaskId(), item.category,
                                                md5, detailResource);
                                        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(answerRecord);
                                        AppRouter.getInstance().openJobTaskTextPreview();
                                    }

                                } else {
                                    // 短文新答题(未答题，答题页面)
                                    InteractiveAnswerDetail answerDetail
                                            = InteractiveAnswerDetail
                                            .createForText(workData.getTaskId(), item.category, item.name, answerBuilder.toString(), detailResource);
                                    IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(answerDetail);
                                    AppRouter.getInstance().openJobTaskText();
                                }
                            }
                        } else {

                            // Other categories use a preview screen only when their type has one
                            // and the cached data has an answer for the last item; otherwise a
                            // task answer detail is built and opened.
                            String answerRecord = answerBuilder.toString();
                            Log.e("kqd", "数据: ----" + answerRecord);
                            boolean answered;
                            switch (item.category) { // 只有这些题型有预览页面
                                case 1: // 单词
                                case 2: // 句子
                                case 3: // 短文
                                case 20://听写
                                    answered = true;
                                    break;
                                default:
                                    answered = false;
                                    break;
                            }
                            if (answered && InteractiveDataParser.hasAnswerForLastItem(answerRecord, detailResource, item.category)) {
                                AnswerRecord record
                                        = AnswerRecord.create(workData.title, workData.getTaskId(), item.category,
                                        answerBuilder.toString(), detailResource);
                                jumpToPreviewTarget(record);
                            } else {
                                InteractiveAnswerDetail answerDetail = InteractiveAnswerDetail.createForTask(workData.title, workData.getTaskId(),
                                        item.category, item.name, answerBuilder.toString(), detailResource);
                                if (item.category == 4) {
                                    // Dialog answers record how many entries the answer JSON array
                                    // holds.
                                    answerDetail.itemCount = countJsonArrayItems(answerDetail);
                                }
                                answerDetail.taskCode = workData.getTaskCode();
                                jumpToTarget(answerDetail, item);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only hide progress.
                        super.onError(e);
                        hideProgress();
                    }
                });
    }

    /**
     * Returns the length of answerJson read as a JSON array; for example "[{},{}]" gives 2, while
     * null, empty or unparseable text gives 0 with the parse error printed.
     */
    private int countJsonArrayItems(InteractiveAnswerDetail answerDetail) {
        int len = 0;
        String answerJson = answerDetail.answerJson;
        if (!TextUtils.isEmpty(answerJson)) {
            try {
                JSONArray array = new JSONArray(answerJson);
                len = array.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return len;
    }

    /**
     * The item's state is read only in work mode with a categoryBean, and otherwise stays 0, so
     * those cases open the answering screen; state 1 opens the answer details instead.
     */
    private void jumpToTarget(InteractiveAnswerDetail answerDetail, InteractiveItem item) {
        int category = answerDetail.category;
        int state = 0;
        if (item.categoryBean != null && isWorkMode()) {
            state = item.categoryBean.state;
        } else if (isLessonMode()) {
            // state=0
        }
        Log.i("CDJump", "notifyJumpToTargetActivity-category = " + category + "state = " + state);
        // The detail is stored before the switch, so it is stored even for categories that open no
        // screen.
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(answerDetail);
        switch (category) {
            case 1:
                if (state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskWords();
                }
                break;
            case 2:
                if (state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskSentence();
                }
                break;
            case 3:
                if (state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskText();
                }
                break;
            case 4:
                if (state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskRolePlay();
                }
                break;
            case 20: //听写
                if (state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskDictation();
                }
                break;

            // Cases 182, 183 and 184 read item.categoryBean.state directly instead of the computed
            // state, so the bean's state applies in either mode.
            case 183:
                if (item.categoryBean.state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskClose();
                }
                break;
            case 182:
                if (item.categoryBean.state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskClose();
                }
                break;
            case 185:
                if (state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskCompletion();
                }
                break;
            case 180:
                if (state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskClose();
                }
                break;
            case 181:
                if (state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskCompletion();
                }
                break;

            case 184:
                if (item.categoryBean.state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    AppRouter.getInstance().openJobTaskCompletion();
                }
                break;
            case 186:
                if (state == 1) {
                    AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
                } else {
                    // Writing is the only answering route that also receives the detail as an
                    // argument.
                    AppRouter.getInstance().openJobTaskWriting(answerDetail);
                }
                break;
            case 200:
                // A finished open question opens nothing.
                if (state != 1) {
                    AppRouter.getInstance().openJobTaskOpenQuestion();
                }
                break;
        }
    }

    /**
     * Stores the record and opens the preview screen for categories 1, 2, 3 and 20; any other
     * category opens nothing.
     */
    private void jumpToPreviewTarget(AnswerRecord answerRecord) {
        int category = answerRecord.category;

        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(answerRecord);
        Log.i("CDJump", "notifyJumpToTargetPreviewActivity-category = " + category);
        switch (category) {
            case 1: // words
                AppRouter.getInstance().openJobTaskWordsPreview();
                break;
            case 2: // sentence
                AppRouter.getInstance().openJobTaskSentencePreview();
                break;
            case 3: // text
                AppRouter.getInstance().openJobTaskTextPreview();
                break;
            case 20://Dictation
                AppRouter.getInstance().openJobTaskDictationPreview();
                break;
        }

    }

    /**
     * This and the wrappers below forward to the view only while it is attached, so results
     * arriving after detach are dropped.
     */
    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    /**
     * The data is kept only when a view is attached; otherwise it is discarded and the field keeps
     * its earlier value.
     */
    private void showWorkData(InteractiveWorkData data) {
        if (isAttached()) {
            workData = data;
            mUIOption.showWorkData(data);
        }
    }

    private void showDownloading() {
        if (isAttached()) {
            mUIOption.showDownloading();
        }
    }

    private void showDownloadFailed() {
        if (isAttached()) {
            mUIOption.showDownloadFailed();
        }
    }

    private void hideDownloading() {
        if (isAttached()) {
            mUIOption.hideDownloading();
        }
    }

    private void showStorageInsufficient() {
        if (isAttached()) {
            mUIOption.showStorageInsufficient();
        }
    }

    private void showMobileDataWarning(InteractiveItem item) {
        if (isAttached()) {
            mUIOption.showMobileDataWarning(item);
        }
    }

    private void showNoNetwork() {
        if (isAttached()) {
            mUIOption.showNoNetwork();
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void hideProgress() {
        if (isAttached()) {
            mUIOption.hideProgress();
        }
    }

    private void showTaskExpired() {
        if (isAttached()) {
            mUIOption.showTaskExpired();
        }
    }

    private void showResultError(String result) {
        if (isAttached()) {
            mUIOption.showResultError(result);
        }
    }

    private void setTaskFinished(boolean finished) {
        if (isAttached()) {
            mUIOption.setTaskFinished(finished);
        }
    }

    /**
     * Passes the presenter's resultId, the same ID that was submitted.
     */
    private void showResult() {
        if (isAttached()) {
            mUIOption.showResult(resultId);
        }
    }

    /**
     * score is the raw requirement string and count is the task's redo number.
     */
    private void showRequirement(String score, String count) {
        if (isAttached()) {
            mUIOption.showRequirement(score, count);
        }
    }

    private void showLoadFailed() {
        if (isAttached()) {
            mUIOption.showLoadFailed();
        }
    }

    /**
     * Called after every failed submit, following hideProgress.
     */
    private void afterSubmit() {
    }

    /**
     * Receives text such as "3/10" from the download callback.
     */
    private void showDownloadProgress(String s) {
        if (isAttached()) {
            mUIOption.showDownloadProgress(s);
        }
    }

}
