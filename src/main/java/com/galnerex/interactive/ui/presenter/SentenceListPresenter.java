/*
 * Drives a sentence list screen in which each TaskGroupData item wraps one XSFinishSentenceEntity
 * and its child blanks. init parses the "content" array and attaches locally stored answers to
 * children. For types 181, 184 and 185 it also opens on the first item with a missing answer and
 * sets up progress and buttons. currentIndex names the item in view and is moved by next,
 * selectItem and the initial scan; submit screenshots and posts the answers of that item's
 * children. answerMap is parsed once in init and read by buildItems and computeCurrentIndex, so
 * init has to run first.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.report.LocalRecord;
import com.galnerex.interactive.ui.view.SentenceListView;
import com.galnerex.interactive.ui.finishsentence.complete.CompleteSentenceBundle;
import com.galnerex.interactive.ui.finishsentence.complete.TaskGroupData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentenceListPresenter extends XSCommonPresenter<SentenceListView> {
    /**
     * Same list as answerBundle.options, one entry per parsed entity in the order of
     * answerBundle.entities, so one index picks the matching item and entity.
     */
    private List<TaskGroupData> items;
    private CompleteSentenceBundle answerBundle;
    private String cacheDir;
    private String folderName;
    private Map<String, LocalRecord> answerMap;
    /**
     * Item index; computeCurrentIndex sets it to -1 only for an empty list, a case showCurrentItem
     * checks.
     */
    private int currentIndex;
    private int totalCount;
    /**
     * Used only by next's default branch as a step counter passed to showProgress.
     */
    private int childIndex;
    private int questionType;
    private String workId;
    private String courseId;
    /**
     * Position selected within the current item; reset to 0 whenever currentIndex changes and read
     * by isLastItem.
     */
    private int selectedIndex;

    public String getQuestionType() {
        return String.valueOf(questionType);
    }


    public void init(InteractiveAnswerDetail data) {
        String contentJson = data.contentJson;
        questionType = data.questionType;
        workId = data.workId;
        folderName = data.folderName;
        courseId = data.courseId;
        // Parsed before buildItems, which reads it to attach answers. Any exception during parsing
        // or setup is printed and the remaining steps are skipped.
        answerMap = LocalRecord.parse(data.answerCacheKey);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(contentJson);
            JSONArray jsonArray = jsonObject.optJSONArray("content");
            if (jsonArray != null) {
                List<XSFinishSentenceEntity> entities = gson.fromJson(jsonArray.toString(), new TypeToken<List<XSFinishSentenceEntity>>() {
                }.getType());
                //有答案则填充答案
                answerBundle = buildItems(entities);
                // picUrl, state and tip travel with the bundle, so getItemsJson carries them; tip
                // holds the workId.
                answerBundle.picUrl = data.picUrl;
                answerBundle.state = questionType;
                answerBundle.tip = data.workId;
                items = answerBundle.options;
                childIndex = 0;
                // Types 181, 184 and 185 show the first unanswered item now; other types only set
                // totalCount to the item count.
                switch (questionType) {
                    case 181:
                    case 184:
                    case 185:
                        initSentences();
                        break;
                    default:
                        totalCount = items.size();
                        break;
                }
                // Runs after the first item is shown; cacheDir is read only by saveScreenshot
                // during submit.
                prepareCacheDir();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 准备缓存文件夹
     */
    private void prepareCacheDir() {
        // Path is the mock-exam screenshot root, today's date string and folderName, each followed
        // by a separator, so an id plus ".jpg" can be appended.
        String todayData = TimeUtil.getTodayData();
        cacheDir = CachePaths.getMockExamShotScreenDir(AppConfig.getInstance().getApplication()) + todayData + File.separator
                + folderName + File.separator;
        File cacheFile = new File(cacheDir);
        cacheFile.mkdirs();

    }

    /**
     * 初始化所有句子
     */
    private void initSentences() {
        // Progress is counted in items, and the title receives the bundle's picUrl. currentIndex
        // must be computed before progress, buttons and the item are shown, since all three read
        // it.
        totalCount = items.size();
        showTitle(answerBundle.picUrl);
        computeCurrentIndex();
        updateProgress();
        refreshControls();
        showCurrentItem();
    }

    /**
     * 提交作业
     */
    public void submit(boolean showResult) {
        // Submits only when at least one child of the current item has an answer with a non-empty
        // id; otherwise no request is made and only the answer visibility changes.
        if (hasAnyAnswer()) {
            saveScreenshot();
            submitWork(showResult);
        } else {
            setAnswerVisible(showResult);
        }
    }

    /**
     * 截屏
     */
    private void saveScreenshot() {
        try {
            // Entities and items share indexes, so this is the entity on screen; any exception is
            // swallowed and submission continues.
            String questionId = answerBundle.entities.get(currentIndex).getId();
            String cachePath = cacheDir + questionId + ".jpg";
            //获取当前activity 截屏
            ActivityManager instance = ActivityManager.getInstance();
            ShotScreenUtils.screenShot(instance.getTopActivity(), cachePath);
        } catch (Exception e) {
        }
    }

    private boolean hasAnyAnswer() {
        List<XSFinishSentenceEntity.ChildrenBean> childrenList = getCurrentChildren();
        // An item without children counts as unanswered.
        if (childrenList == null) {
            return false;
        }
        for (XSFinishSentenceEntity.ChildrenBean childrenBean : childrenList) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = childrenBean.getCustomAnswer();
            if (customAnswer != null && !TextUtils.isEmpty(customAnswer.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取子选项
     */
    private List<XSFinishSentenceEntity.ChildrenBean> getCurrentChildren() {
        return items.get(currentIndex).entity.getChildren();
    }

    /**
     * 提交作业
     */
    private void submitWork(boolean showResult) {
        // The next button is shown as the request starts; both the success and error paths end
        // with showFinishState.
        showNextButton();
        Map<String, Object> body = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));
        Map<String, Object> analyticsParams = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));
        putAnswers(body);
        Api.instance().getTaskService().submitWorkByXTBC(body,analyticsParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        // onNext forwards to onSuccess, which applies showResult to the answer
                        // visibility and then shows the finished state.
                        onSuccess((BaseEntity) o);
                    }

                    public void onSuccess(BaseEntity<List<String>> listBaseEntity) {
                        setAnswerVisible(showResult);
                        showFinishState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            // Server code 3001 shows the session-expired view; other failures go
                            // to the base observer's onError.
                            if (((XSServerException) e).code == 3001) {
                                showSessionExpired();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        showFinishState();
                    }
                });

    }

    //答案和提干填充数据
    private void putAnswers(Map<String, Object> body) {
        // Each answered child adds its title as the answer and its id; for answers attached in
        // buildItems these are the recorded text and the child's own id. Unanswered children are
        // skipped, and submit has already confirmed through hasAnyAnswer that the list is
        // non-null.
        List<XSFinishSentenceEntity.ChildrenBean> list = getCurrentChildren();
        for (XSFinishSentenceEntity.ChildrenBean bean : list) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = bean.getCustomAnswer();
            if (answer != null) {
                String q_id = answer.getId();
                AnalyticsParams.putQuestionAnswer(body, answer.getTitle(), q_id);
            }
        }
    }

    private void computeCurrentIndex() {
        // Finds the first item with a child that has no record or an empty recorded answer. Items
        // without children are passed over but still counted by j. Example: entity 0 fully
        // answered and entity 1 missing a child gives currentIndex 1. If none is found the last
        // index j - 1 is used, which is -1 for an empty list.
        boolean finish = false;
        int currentIndex = 0;
        int j = 0;
        for (XSFinishSentenceEntity entity : answerBundle.entities) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
            if (children != null) {
                for (XSFinishSentenceEntity.ChildrenBean child : children) {
                    LocalRecord localRecord = answerMap.get(child.getId());
                    if (localRecord == null || TextUtils.isEmpty(localRecord.getAnswer())) {
                        finish = true;
                        break;
                    }
                }
                if (finish) {
                    currentIndex = j;
                    break;
                }
            }
            j++;
        }

        this.currentIndex = finish ? currentIndex : j - 1;
    }

    private void showCurrentItem() {
        // Both bounds are checked.
        if (currentIndex >= 0 && currentIndex < items.size()) {
            TaskGroupData item = items.get(currentIndex);
            if (isAttached()) {
                mUIOption.showCurrentItem(item);
            }
        }
    }

    private void showTitle(String title) {
        if (isAttached()) {
            mUIOption.showTitle(title);
        }
    }

    public String getWorkId() {
        return workId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getItemsJson() {
        Gson gson = new Gson();
        return gson.toJson(answerBundle);
    }

    /**
     * Types 181, 185 and 184 all end in advanceItem. Other types only count steps: childIndex
     * grows while childIndex + 1 <= size, so with 3 items it goes 0, 1, 2, 3 and then stops, each
     * step reported to showProgress.
     */
    public void next() {
        switch (questionType) {
            case 181:
            case 185:
                finishSentence();
                break;
            case 184:
                finishParagraph();
                break;
            default:
                int size = items.size();
                if (childIndex + 1 <= size) {
                    childIndex++;
                    showProgress(childIndex);
                }
                break;
        }
    }

    private void finishSentence() {
        advanceItem();
    }

    private void finishParagraph() {
        advanceItem();
    }

    private void advanceItem() {
        selectedIndex = 0;
        // Past the end currentIndex is clamped back to the last item without reshowing it, so the
        // screen keeps that item; progress and buttons are refreshed either way.
        currentIndex++;
        int size = items.size();
        if (currentIndex >= size) {
            currentIndex = size - 1;
        } else {
            showCurrentItem();
        }
        updateProgress();
        refreshControls();
    }

    private void updateProgress() {
        if (isAttached()) {
            // Only the three list types report progress here; other types report through
            // showProgress from next.
            switch (questionType) {
                case 181:
                case 184:
                case 185:
                    // The screen shows the zero-based index one-based: the first item reports 1.
                    mUIOption.updateProgress(currentIndex, totalCount);
                    break;
                default:
                    break;
            }
        }

    }

    private void hideNextButton() {
        if (isAttached()) {
            mUIOption.hideNextButton();
        }
    }

    private void showSubmitButton() {
        if (isAttached()) {
            mUIOption.showSubmitButton();
        }
    }

    /**
     * For the list types the last item hides the next button and any earlier item shows the submit
     * button; other types leave the buttons alone.
     */
    public void refreshControls() {
        switch (questionType) {
            case 181:
            case 184:
            case 185:
                if (isLastItem()) {
                    hideNextButton();
                } else {
                    showSubmitButton();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fill-blank, complete-sentence and translation types are last on the final item. Any other
     * type is last only on the final item when the children of earlier items plus selectedIndex
     * equal totalCount - 1; e.g. 2 children before and selectedIndex 2 give 4, which is last when
     * totalCount is 5.
     */
    private boolean isLastItem() {
        boolean isLastItem;
        int size = items.size();
        if (isFillBlankType()) {
            isLastItem = currentIndex >= size - 1;
        } else if (isCompleteSentenceType()) {
            isLastItem = currentIndex >= size - 1;
        } else if (isTranslationType()) {
            isLastItem = currentIndex >= size - 1;
        } else {
            if (currentIndex == size - 1) {
                int selectedItems = selectedIndex;
                for (int i = 0; i < currentIndex; i++) {
                    TaskGroupData group = items.get(i);
                    List<XSFinishSentenceEntity.ChildrenBean> children = group.children;
                    if (children != null) {
                        selectedItems += children.size();
                    }
                }
                isLastItem = selectedItems == totalCount - 1;
            } else {
                isLastItem = false;
            }
        }
        return isLastItem;
    }

    /**
     * The parameter shadows the field; next passes its childIndex here.
     */
    private void showProgress(int currentIndex) {
        if (isAttached()) {
            mUIOption.showProgress(currentIndex, totalCount);
        }
    }

    /**
     * Every child with a stored record gets a new answer whose id is the child id, q_id the
     * child's pid and title the recorded answer text. Each entity becomes one item, childless ones
     * included, and startIndex is set to the entity count.
     */
    private CompleteSentenceBundle buildItems(List<XSFinishSentenceEntity> data) {
        CompleteSentenceBundle bundle = new CompleteSentenceBundle();
        List<TaskGroupData> items = new ArrayList<>();

        for (XSFinishSentenceEntity entity : data) {
            List<XSFinishSentenceEntity.ChildrenBean> childrenBeanList = entity.getChildren();
            if (childrenBeanList != null) {
                for (XSFinishSentenceEntity.ChildrenBean childrenBean : childrenBeanList) {
                    LocalRecord localRecord = answerMap.get(childrenBean.getId());
                    if (localRecord != null) {
                        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                        answerBean.setId(childrenBean.getId());
                        answerBean.setQ_id(childrenBean.getPid());
                        answerBean.setTitle(localRecord.getAnswer());
                        childrenBean.setCustomAnswer(answerBean);
                    }
                }
            }
            TaskGroupData taskGroupData = TaskGroupData.from(entity);
            items.add(taskGroupData);
        }
        bundle.options = items;
        bundle.entities = data;
        bundle.startIndex = data.size();
        return bundle;
    }

    private boolean isCompleteSentenceType() {
        return QuestionType.isCompleteSentence(questionType);
    }

    private boolean isTranslationType() {
        return QuestionType.isTranslation(questionType);
    }

    private boolean isFillBlankType() {
        return QuestionType.isFillBlank(questionType);
    }

    /**
     * @param item  条目索引，-2 表示只更新选中项，其他负数表示按 index 切换条目
     * @param index 选中项或条目索引
     */
    public void selectItem(int item, int index) {
        int itemCount = items.size();
        // -2 only changes selectedIndex and refreshes buttons and progress, and is ignored for the
        // complete-sentence type.
        if (item == -2) {
            // 不是完成句子类型时，重置下拉框选项
            if (!isCompleteSentenceType()) {
                selectedIndex = index;
                refreshControls();
                updateProgress();
            }
        } else {
            // Other negative values treat index as the item to show, only for complete-sentence
            // and translation types; showCurrentItem skips an out-of-range index.
            if (item < 0) {
                if (isCompleteSentenceType() || isTranslationType()) {
                    currentIndex = index;
                    selectedIndex = 0;
                    showCurrentItem();
                }
            } else if (item < itemCount) {
                // Every item's selectedIndex is cleared to -1 first, so only the chosen item keeps
                // a selection.
                for (TaskGroupData mData : items) {
                    mData.selectedIndex = -1;
                }
                items.get(item).selectedIndex = index;
                // Types 181 and 184 show the item through showCurrentItem, others ask the view to
                // showItem by position; both paths reset selectedIndex to 0.
                switch (questionType) {
                    case 181:
                    case 184:
                        currentIndex = item;
                        selectedIndex = 0;
                        showCurrentItem();
                        break;
                    default:
                        currentIndex = item;
                        selectedIndex = 0;
                        showItem(item);
                        break;
                }
            }
            // Runs for every call other than -2, even when item lies beyond the list and nothing
            // else changed.
            updateProgress();
            refreshControls();
        }
    }

    private void showItem(int item) {
        if (isAttached()) {
            mUIOption.showItem(item);
        }
    }


    public void release() {

    }

    private void showNextButton() {
        if (isAttached()) {
            mUIOption.showNextButton();
        }

    }

    private void showFinishState() {
        if (isAttached()) {
            mUIOption.showFinishState();
        }
    }

    private void showSessionExpired() {
        if (isAttached()) {
            mUIOption.showSessionExpired();
        }
    }


    private void setAnswerVisible(boolean visible) {
        if (isAttached()) {
            mUIOption.setAnswerVisible(visible);
        }
    }
}
