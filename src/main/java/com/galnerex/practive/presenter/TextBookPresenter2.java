/*
 * Drives the textbook practice screen: loadBookList fetches a book's units, groups each unit's
 * lessons into collapsed UnitItem rows and hands them to ChooseTextBookView, and toggleSection
 * expands or collapses a unit inside the adapter. Starting a lesson checks storage and then the
 * network, fetches the lesson's categories, picks the item whose category equals the period saved
 * by loadBookList, downloads its preload files, then fetches the exercise content, stores it
 * through IntentUtils and opens the matching exercise screen. Every network call subscribes on the
 * io scheduler and delivers on the main thread, and every view call goes through a helper that
 * does nothing once the view is detached.
 */
package com.galnerex.practive.presenter;

import com.example.ui.util.ListUtils;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.ui.adapter.InteractiveItem;
import com.galnerex.interactive.ui.adapter.InteractiveWorkData;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.LessonItem;
import com.galnerex.practive.adapter.delegate.UnitItem;
import com.galnerex.practive.ui.practice.ChooseTextBookView;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TextBookPresenter2 extends XSCommonPresenter<ChooseTextBookView> {

    /**
     * One download manager per presenter, reused for each lesson's files and cleared by
     * cancelDownloads.
     */
    private final DownLoadManagerNew downloadManager = new DownLoadManagerNew(null);
    /**
     * Download target directory, read once when the presenter is created.
     */
    private final String savePath = CachePaths.getTaskRecordDownloadDir();
    /**
     * Period parsed in loadBookList; prepareLesson downloads for the category item equal to it, so
     * it stays 0 until a book list has been requested.
     */
    private int periodValue;

    public void loadBookList(final String gradeName, final String periodName,
            String departId, String period) {
        // Integer.valueOf throws NumberFormatException for a non-numeric or null period, before
        // any request is made.
        periodValue = Integer.valueOf(period);
        // BookListMapper unwraps the response's data list on the io thread, and onNext then
        // receives that list on the main thread.
        Api.instance().getPracticeService()
                .getBookList(departId, period)
                .map(BookListMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object obj) {
                        List<TextBookDetail> detailList = (List<TextBookDetail>) obj;
                        buildBookList(detailList);
                    }

                    // Builds one collapsed UnitItem per book detail that has lessons, each holding
                    // LessonItems that keep the detail, the lesson bean, the 1-based unit index
                    // and a title of gradeName, a space, periodName, a hyphen and the unit name,
                    // for example "A B-C".
                    @SuppressWarnings("unchecked")
                    private void buildBookList(List<TextBookDetail> detailList) {
                        int unitIndex = 0;
                        ArrayList<Object> units = new ArrayList<>();
                        for (TextBookDetail detail : detailList) {
                            // The index advances for every detail, including ones later dropped
                            // for having no lessons, so indexes can skip: details with 2, 0 and 3
                            // lessons give units 1 and 3.
                            unitIndex++;
                            String unitName = detail.getUnit_name();

                            List<TextBookDetail.LessonsBean> beanList = detail.getLessons();
                            List<LessonItem> lessonItems = new ArrayList<>();
                            for (TextBookDetail.LessonsBean bean : beanList) {
                                LessonItem lessonItem = new LessonItem();
                                lessonItem.bookDetail = detail;
                                lessonItem.lesson = bean;
                                lessonItem.unitIndex = unitIndex;
                                lessonItem.listener = TextBookPresenter2.this;
                                lessonItem.title = gradeName + " " + periodName + "-" + unitName;
                                lessonItem.selected = false;

                                lessonItems.add(lessonItem);
                            }

                            // Units with no lessons are left out of the list.
                            if (ListUtils.isNotEmpty(lessonItems)) {
                                UnitItem unitItem = UnitItem
                                        .create(unitName, lessonItems, false,
                                                TextBookPresenter2.this, unitIndex);
                                units.add(unitItem);
                            }
                        }

                        showBookList(units);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network failures show the network error state; any other failure goes to
                        // the view's onEmpty.
                        if (e instanceof XSNetWorkException) {
                            showNetworkError();
                        } else {
                            showLoadFailed();
                        }
                    }
                });
    }

    /**
     * Expands or collapses a unit row in place. Collapsing removes the lessons from the backing
     * list and notifies the range starting one row below the unit, so an expanded unit's lessons
     * must sit directly after it. Expanding inserts them right after the unit, or appends when the
     * unit is the last row: in [U1, U2], U1 at 0 inserts at 1, while U2 at 1 appends because 2 is
     * not below the size 2. An empty adapter list does nothing.
     */
    public void toggleSection(PracticeAdapter adapter, UnitItem item) {
        List list = adapter.getList();
        if (ListUtils.isNotEmpty(list)) {
            boolean selected = item.selected;
            int pos = list.indexOf(item);
            List<LessonItem> lessons = item.lessons;
            if (selected) {
                item.selected = false;
                // removeAll edits the list directly, so the adapter is told about the removal by
                // hand.
                list.removeAll(lessons);
                adapter.notifyItemRangeRemoved(pos + 1, lessons.size());
            } else {
                item.selected = true;
                if (pos + 1 < list.size()) {
                    adapter.addAll(lessons, pos + 1);
                } else {
                    adapter.addAll(lessons);
                }
            }
        }
    }

    /**
     * Storage is checked before the network, so a full device shows the clear-cache dialog even
     * while offline.
     */
    public void startLesson(final LessonItem lessonItem) {
        if (FileUtil.hasEnoughStorageSpace()) {
            checkNetworkAndStart(lessonItem);
        } else {
            showNoStorage();
        }
    }

    private void checkNetworkAndStart(final LessonItem lessonItem) {
        if (XSNetUtils.isNetAvailable()) {
            // On Wi-Fi the lesson starts at once; on any other connection the view is asked to
            // confirm with the lesson item, and nothing more happens here.
            if (XSNetUtils.isWifiState()) {
                prepareLesson(lessonItem);
            } else {
                confirmCellularDownload(lessonItem);
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * Public entry that skips the storage and network checks. It fetches the lesson's categories
     * by lesson id and book id, and names the work data with the unit name and lesson name joined
     * with no separator.
     */
    public void prepareLesson(final LessonItem lessonItem) {
        final String categoryId = lessonItem.lesson.getLesson_id();
        final String bookId = lessonItem.bookDetail.getBook_id();
        final String lessonNameTotal =
                lessonItem.bookDetail.getUnit_name() + lessonItem.lesson.getAname();

        Api.instance().getPracticeService()
                .getTextBookDetails(categoryId, bookId)
                .map(CategoryListMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object obj) {
                        List<TextBookDetail.LessonsBean.CategorysBean> list =
                                (List<TextBookDetail.LessonsBean.CategorysBean>) obj;
                        buildCategoryList(list);
                    }

                    private void buildCategoryList(
                            List<TextBookDetail.LessonsBean.CategorysBean> list) {
                        InteractiveWorkData data = InteractiveWorkData.fromTextBook(
                                lessonNameTotal, categoryId, list);

                        // Only the first item whose category equals periodValue is downloaded; if
                        // none matches, nothing is shown and the flow stops.
                        for (InteractiveItem item : data.items) {
                            if (item.category == periodValue) {
                                downloadResources(lessonItem, item, item.preload);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here only reach the base observer; no progress or wait dialog
                        // has been shown yet at this point.
                        super.onError(e);
                    }
                });
    }

    /**
     * Downloads every preload file into savePath and, once the batch completes without a counted
     * failure, launches the exercise.
     */
    private void downloadResources(final LessonItem lessonItem,
            final InteractiveItem workItem, List<String> resources) {
        showDownloadProgress();
        ArrayList<FileDownloadEntity> filesDownload = new ArrayList<>();
        for (String name : resources) {
            FileDownloadEntity item = new FileDownloadEntity();
            // Each file's URL is the configured data URL with the resource name appended.
            item.setFileDownloadInfo("-AC32DS43_00100",
                    AppConfig.getInstance().getDataUrl() + name, savePath);
            filesDownload.add(item);
        }

        // One-element array so the anonymous callback can clear the flag; it starts true and is
        // read in downloadCompleted.
        final boolean[] status = {true};
        downloadManager.setDownLoadTimeOut(true, 6000L);
        // The callback is set on the shared manager on each call, so it carries this lesson and
        // work item.
        downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int resultCode, String message,
                    FileDownloadEntity fileDownloadEntity) {
                // Result code -10003 closes the progress dialog and reports failure at once; any
                // other code only marks the batch failed and leaves the outcome to
                // downloadCompleted.
                if (resultCode == -10003) {
                    hideDownloadProgress();
                    hideLoadingAfterDownload();
                } else {
                    status[0] = false;
                }
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> lists) {
                // The progress dialog closes either way; the exercise starts only when no failure
                // cleared the flag.
                hideDownloadProgress();
                if (status[0]) {
                    launchExercise(lessonItem, workItem);
                } else {
                    hideLoadingAfterDownload();
                }
            }

            @Override
            public void downloadProgress(int success, int total) {
                LogUtils.info("---------downloadProgress: " + success + "/" + total);
                // Shows the counts as done/total, for example 3/5.
                showProgressText(success + "/" + total);
            }
        });
        downloadManager.startDownloadTask(filesDownload);
    }

    /**
     * Fetches the exercise content as raw JSON by the work item's group name and type name, behind
     * a wait dialog that both the success and error paths dismiss.
     */
    private void launchExercise(final LessonItem lessonItem,
            final InteractiveItem workItem) {
        showWait();
        String exerciseId = workItem.groupName;
        String type = workItem.getTypeName();
        Api.instance().getPracticeService()
                .getTextBookLessonDetailsWords(exerciseId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object obj) {
                        String json = (String) obj;
                        handleWords(json);
                    }

                    private void handleWords(String json) {
                        InteractiveAnswerDetail data;
                        // Role-play items keep dialogue JSON built from the group name and
                        // category and are titled unit name plus lesson name; other items parse
                        // the JSON into lesson words and use the LessonItem's title.
                        if (QuestionType.isRolePlay(workItem.category)) {
                            data = InteractiveAnswerDetail.createForLesson(
                                    lessonItem.lesson.getLesson_id(),
                                    lessonItem.bookDetail.getUnit_id(),
                                    workItem.category,
                                    lessonItem.bookDetail.getUnit_name() +
                                            lessonItem.lesson.getAname(),
                                    workItem.name,
                                    InteractiveDataParser
                                            .buildDialogJson(workItem.groupName,
                                                    workItem.category, json)
                            );
                        } else {
                            List<LessonWordEntity> words = InteractiveDataParser
                                    .parseLessonWords(json);
                            data = InteractiveAnswerDetail.createForLesson(
                                    lessonItem.lesson.getLesson_id(),
                                    lessonItem.bookDetail.getUnit_id(),
                                    workItem.category,
                                    lessonItem.title,
                                    workItem.name,
                                    InteractiveDataParser
                                            .buildLessonWordJson(workItem.category, words));
                        }
                        int type = data.type;
                        XSUnFinishWorkDetailEntity.CategoryBean categoryBean = workItem.categoryBean;
                        // The answer detail is stored before any exercise screen is opened.
                        IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                                .putString(data);
                        // Types 1, 2 and 4 each open their exercise screen; any other type opens
                        // nothing but still dismisses the wait dialog.
                        switch (type) {
                            case 1:
                                // 单词
                                AppRouter.getInstance().openJobTaskWords();
                                break;
                            case 2:
                                // 句子
                                AppRouter.getInstance().openJobTaskSentence();
                                break;
                            case 4:
                                // 情景对话
                                AppRouter.getInstance().openJobTaskRolePlay();
                                break;
                            default:
                                break;
                        }
                        dismissWait();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissWait();
                    }
                });
    }

    public void cancelDownloads() {
        if (downloadManager != null) {
            downloadManager.cleanAllTask();
        }
    }

    /**
     * Like every view helper below, this does nothing once the view is detached, so late network
     * or download callbacks never reach a gone view.
     */
    private void dismissWait() {
        if (isAttached()) {
            mUIOption.hideLoadingDialog();
        }
    }

    private void showWait() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void hideDownloadProgress() {
        if (isAttached()) {
            mUIOption.hideProgressDialog();
        }
    }

    private void showDownloadProgress() {
        if (isAttached()) {
            mUIOption.showProgressDialog();
        }
    }

    private void confirmCellularDownload(LessonItem lessonItem) {
        if (isAttached()) {
            mUIOption.showNonWifiDialog(lessonItem);
        }
    }

    private void showNoNetwork() {
        if (isAttached()) {
            mUIOption.showNoNetTip();
        }
    }

    private void showNoStorage() {
        if (isAttached()) {
            mUIOption.showClearCacheDialog();
        }
    }

    /**
     * Casts the view to ChooseTextBookView to pass it the unit rows.
     */
    private void showBookList(List<Object> bookList) {
        if (isAttached()) {
            ((ChooseTextBookView) mUIOption).onDataLoaded(bookList);
        }
    }

    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.onNetError();
        }
    }

    /**
     * Any non-network load failure is shown through onEmpty.
     */
    private void showLoadFailed() {
        if (isAttached()) {
            mUIOption.onEmpty();
        }
    }

    /**
     * Reports a failed or aborted download to the view through onDownloadFailed.
     */
    private void hideLoadingAfterDownload() {
        if (isAttached()) {
            mUIOption.onDownloadFailed();
        }
    }

    private void showProgressText(String text) {
        if (isAttached()) {
            mUIOption.updateProgress(text);
        }
    }
}
