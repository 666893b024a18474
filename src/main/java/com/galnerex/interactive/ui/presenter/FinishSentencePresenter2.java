/*
 * Drives a sentence-completion question screen. init parses the "content" JSON array into
 * XSFinishSentenceEntity questions, restores locally cached answers, picks the first unanswered
 * position, then tells the view what to show and which button to offer. Type 180 moves question by
 * question and keeps one customAnswer per question. Other types walk the children inside each
 * question, tracked by questionIndex and childIndex. goNext, gotoQuestion and submit all read and
 * move those two indexes, so init must run before them; submit screenshots the top activity and
 * posts the current answer.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.report.LocalRecord;
import com.galnerex.interactive.ui.view.FinishSentenceView;
import com.galnerex.interactive.ui.finishsentence.choice.ChooseAnswerEntry;
import com.example.ui.util.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinishSentencePresenter2 extends XSCommonPresenter<FinishSentenceView> {
    /**
     * 180 selects the per-question flow in init, goNext, getCurrentAnswer and isLastQuestion; any
     * other value selects the per-child flow, and 182 and 183 also change how screenshots are
     * named.
     */
    private int questionType; //题目的类型
    private int questionIndex; //当前问题索引
    /**
     * Index into the children of questions[questionIndex]; only the per-child flow and
     * gotoQuestion's child path move it.
     */
    private int childIndex; // 当前子问题索引
    private List<XSFinishSentenceEntity> questions = new ArrayList<>();//总问题列表
    /**
     * Set from ListUtils.checkComplete for the child now shown; updateButtons and the view read
     * its negation through isUnfinished. It starts false, so until a child check runs the screen
     * counts as unfinished.
     */
    private boolean isComplete;
    private String workId;//写作业提交是用的workId
    private String courseId;
    /**
     * Number of positions the view counts progress against: children summed over questions in the
     * per-child flow, questions for type 180.
     */
    private int totalCount;//题目总数
    /**
     * Passed to LocalRecord.parse to read stored answers keyed by question or child id.
     */
    private String answerCacheKey;//答案缓存key
    private String folderName;
    /**
     * Ends in a separator, so a question id plus ".jpg" can be appended directly.
     */
    private String cacheDir; // 截图缓存



    /**
     * Returns without touching any state when the detail or its JSON is missing. Fields are copied
     * and the screenshot directory is created before parsing, so they are set even if the JSON
     * fails; a JSONException is only printed. Buttons are refreshed only after answers are bound,
     * because updateButtons reads the indexes those steps choose.
     */
    public void init(InteractiveAnswerDetail answerDetail) {
        if (answerDetail == null || TextUtils.isEmpty(answerDetail.contentJson)) {
            return;
        }
        questionType = answerDetail.questionType;
        folderName = answerDetail.folderName;
        workId = answerDetail.workId;
        courseId = answerDetail.courseId;
        String contentJson = answerDetail.contentJson;
        answerCacheKey = answerDetail.answerCacheKey;
        prepareCacheDir();
        try {
            JSONObject jsonObject = new JSONObject(contentJson);
            JSONArray jsonArray = jsonObject.optJSONArray("content");
            // Without a "content" array no answers are bound and no buttons are set, so nothing is
            // shown.
            if (jsonArray != null) {
                Gson gson = new Gson();
                questions = gson.fromJson(jsonArray.toString(), new TypeToken<List<XSFinishSentenceEntity>>() {
                }.getType());
                if (questions != null) {
                    // Type 180 restores one answer per question; every other type restores answers
                    // per child and counts children.
                    switch (questionType) {
                        case 180:
                            resumeFromLast();
                            break;
                        default:
                            bindAnswers(questions, answerCacheKey);
                            break;
                    }
                    updateButtons();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 准备缓存文件夹
     */
    private void prepareCacheDir() {
        // Path is the mock-exam screenshot root, today's date string and folderName, each followed
        // by a separator; the result of mkdirs is not checked.
        String todayData = TimeUtil.getTodayData();
        cacheDir = CachePaths.getMockExamShotScreenDir(AppConfig.getInstance().getApplication()) + todayData + File.separator
                + folderName + File.separator;
        File cacheFile = new File(cacheDir);
        cacheFile.mkdirs();

    }


    /**
     * 根据本地本地答案  和问题答案 进行问题和答案绑定操作
     *
     * @param questions      题目列表
     * @param answerCacheKey 答案缓存key
     */
    private void bindAnswers(List<XSFinishSentenceEntity> questions, String answerCacheKey) {

        // Records are keyed by id; a child with no record keeps a null customAnswer, which
        // moveToFirstUnansweredChild later treats as unanswered.
        Map<String, LocalRecord> stringLocalRecordMap = LocalRecord.parse(answerCacheKey);


        for (XSFinishSentenceEntity entity : questions) {
            List<XSFinishSentenceEntity.ChildrenBean> childrenBeanList = entity.getChildren();
            if (childrenBeanList != null) {
                // Adds up children across questions, e.g. questions with 3 and 2 children give
                // totalCount 5; the field is not reset before adding.
                totalCount += childrenBeanList.size();
                if (stringLocalRecordMap != null) {
                    for (XSFinishSentenceEntity.ChildrenBean childrenBean : childrenBeanList) {
                        LocalRecord localRecord = stringLocalRecordMap.get(childrenBean.getId());
                        if (localRecord != null) {
                            LogUtils.error(localRecord.toString());
                            // The rebuilt answer uses the recorded answer as both id and title,
                            // copies the child's flag, is marked finished and stores the child id
                            // as q_id, which putAnswers later sends.
                            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                            answerBean.setId(localRecord.getAnswer());
                            answerBean.setTitle(localRecord.getAnswer());
                            answerBean.setFlag(childrenBean.getFlag());
                            answerBean.setFinish(true);
                            answerBean.setQ_id(childrenBean.getId());
                            childrenBean.setCustomAnswer(answerBean);
                        }
                    }
                }
            } else {
                // A question without children contributes its option count instead, and the loop
                // stops at the first such question, so later questions are neither counted nor
                // bound.
                List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = entity
                        .getAnswer();
                if (answer != null) {
                    totalCount += answer.size();
                }
                break;
            }
        }

        //校验当前问题的第几小题
        moveToFirstUnansweredChild();
        // showCurrent reads the indexes just chosen, so the screen opens on the first child still
        // lacking an answer.
        showCurrent();
    }



    /**
     * 恢复上一次答完的位置
     */
    private void resumeFromLast() {
        //绑定用户答案
        fillCustomAnswers();
        //如果有未答完的问题，跳到该问题
        moveToFirstUnanswered();
        // Set after positioning; in this flow every question is one position, so progress is
        // reported against the question count.
        totalCount = questions.size();
        // With an empty list moveToFirstUnanswered leaves questionIndex at -1, which this check
        // stops before any get.
        if (!ListUtils.isValidIndex(questions, questionIndex)) {
            return;
        }
        XSFinishSentenceEntity entity = questions.get(questionIndex);
        if (entity.getAnswer() != null) {
            showQuestion(ChooseAnswerEntry.from(entity));
        }
    }


    /**
     * 给答案对象赋值
     */
    private void fillCustomAnswers() {
        String title = null;
        // Each question's record holds the chosen option id; the matching option's title is looked
        // up so the view can show its text, e.g. a record "B" against options "A" and "B" takes
        // B's title.
        Map<String, LocalRecord> stringLocalRecordMap = LocalRecord.parse(answerCacheKey);
        for (XSFinishSentenceEntity entity : questions) {
            String questionId = entity.getId();
            LocalRecord localRecord = stringLocalRecordMap.get(questionId);
            if (localRecord != null) {
                String answerId = localRecord.getAnswer();
                // Reset per question so a title found for an earlier question never carries over.
                title = null;
                List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = entity.getAnswer();
                for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : answer) {
                    if (TextUtils.equals(answerId, answerBean.getId())) {
                        title = answerBean.getTitle();
                        break;
                    }
                }
                XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                customAnswer.setId(answerId);
                // When no option matches or its title is empty, a single space is stored in place
                // of null or an empty string.
                customAnswer.setTitle(TextUtils.isEmpty(title) ? " " : title);
                customAnswer.setFinish(true);
                customAnswer.setQ_id(questionId);
                entity.customAnswer = customAnswer;
            }
        }
    }

    //显示题目
    private void showQuestion(ChooseAnswerEntry from) {
        // Passes questionIndex as the position, unlike showCurrent's child path, which passes a
        // global child index.
        mUIOption.showQuestion(from, totalCount, questionIndex, isUnfinished());
    }

    /**
     * 获取题目类型
     */
    public String getQuestionType() {
        return String.valueOf(questionType);
    }

    /**
     * 获取流水号
     */
    public String getWorkId() {
        return workId;
    }

    /**
     * 获取课程id
     */
    public String getCourseId() {
        return courseId;
    }

    public String getQuestionsJson() {
        // Serialises the questions with the customAnswer objects attached to them, so the output
        // includes restored and chosen answers.
        return new Gson().toJson(questions);
    }

    /**
     * 展示当前问题
     */
    private void showCurrent() {
        // Nothing is shown when the view is detached or an index is past the end; a childless
        // question is shown whole only when it has an option list.
        if (isAttached()) {
            int questionCount = questions.size();
            if (questionIndex < questionCount) {
                XSFinishSentenceEntity entity = questions.get(questionIndex);
                List<XSFinishSentenceEntity.ChildrenBean> childrenBeanList = entity.getChildren();
                if (childrenBeanList != null) {
                    int childCount = childrenBeanList.size();
                    if (childIndex < childCount) {
                        ChooseAnswerEntry answerEntry = ChooseAnswerEntry.from(entity, childrenBeanList.get(childIndex));
                        // Position across all questions, which the view uses as the progress
                        // number.
                        int globalChildIndex = getGlobalChildIndex();
                        mUIOption.showQuestion(answerEntry, totalCount, globalChildIndex, isUnfinished());
                    }
                } else if (entity.getAnswer() != null) {
                    showQuestion(ChooseAnswerEntry.from(entity));
                }
            }
        }
    }

    /**
     * 去下一个问题
     */
    public void goNext() {
        // Type 180 steps whole questions; every other type steps through children first and then
        // to the next question.
        switch (questionType) {
            case 180:
                moveToNextQuestion();
                break;
            default:
                advance();
                break;
        }
    }

    /**
     * 提交作业
     */
    public void submit(boolean showResult) {
        // With no answer at the current position no request is made and only the answer visibility
        // changes; otherwise the screen is captured before the request, so the image shows the
        // state at submit time.
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = getCurrentAnswer();
        if (answerBean == null) {
            setAnswerVisible(showResult);
        } else {
            saveScreenshot();
            submitWork(showResult);
        }
    }

    /**
     * 截屏
     */
    private void saveScreenshot() {

        try {
            // Types 182 and 183 name the image after the current child, 180 after the question;
            // any other type leaves the name empty, giving a file called ".jpg". Exceptions,
            // including an index out of range, are swallowed, so a failed capture does not stop
            // the submission that follows.
            String questionId = "";
            switch (questionType) {
                case 182:
                case 183:
                    questionId = questions.get(questionIndex).getChildren().get(childIndex).getId();
                    break;
                case 180:
                    questionId = questions.get(questionIndex).getId();
                    break;
                default:
                    break;
            }

            String cachePath = cacheDir + questionId + ".jpg";
            //获取当前activity 截屏
            ActivityManager instance = ActivityManager.getInstance();
            ShotScreenUtils.screenShot(instance.getTopActivity(), cachePath);
        } catch (Exception e) {
        }
    }


    /**
     * Returns null when questionIndex is out of range or a per-child question has no children;
     * submit relies on that null to skip the request. The child path expects childIndex to lie
     * within the children list.
     */
    private XSFinishSentenceEntity.ChildrenBean.AnswerBean getCurrentAnswer() {
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = null;
        if (ListUtils.isValidIndex(questions, questionIndex)) {
            XSFinishSentenceEntity entity = questions.get(questionIndex);
            switch (questionType) {
                case 180:
                    answer = entity.customAnswer;
                    break;
                default:
                    if (entity.getChildren() != null) {
                        answer = entity.getChildren().get(childIndex).getCustomAnswer();
                    }
                    break;
            }
        }
        return answer;
    }

    /**
     * 提交作业
     */
    private void submitWork(boolean showResult) {
        showLoading();
        // Two parameter maps are built by identical calls; only body receives the answer, and both
        // are passed to submitWorkByXTBC.
        Map<String, Object> body = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));
        Map<String, Object> analyticsParams = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));
        putAnswers(body);
        // The request runs on the io scheduler and its callbacks on the Android main thread, so
        // the view calls inside them run on the UI thread.
        Api.instance().getTaskService().submitWorkByXTBC(body,analyticsParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        // onNext forwards to onSuccess, which applies showResult to the answer
                        // visibility and then clears the loading indicator.
                        onSuccess((BaseEntity) o);
                    }

                    public void onSuccess(BaseEntity<List<String>> listBaseEntity) {
                        setAnswerVisible(showResult);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            // Only server code 3001 leads to the session-expired view. Other
                            // server errors go to super.onError.
                            if (((XSServerException) e).code == 3001) {
                                showSessionExpired();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // Loading is hidden on every error path, after the error has been routed.
                        hideLoading();
                    }
                });

    }

    //答案和提干填充数据
    private void putAnswers(Map<String, Object> body) {
        // Runs only after submit has found a non-null current answer. Sends its id and q_id: for
        // answers rebuilt by bindAnswers these are the recorded answer and the child id, for
        // fillCustomAnswers the chosen option id and the question id.
        XSFinishSentenceEntity.ChildrenBean.AnswerBean currentAnswer = getCurrentAnswer();
        String q_id = currentAnswer.getQ_id();
        AnalyticsParams.putQuestionAnswer(body, currentAnswer.getId(), q_id);
    }

    //很简单，去下一道题
    private void moveToNextQuestion() {
        int size = questions.size();
        LogUtils.error("laseQuestion: nextQuestion   " + questionIndex);
        // At the last question nothing happens, not even a button refresh; this flow never updates
        // isComplete.
        if (questionIndex + 1 < size) {
            questionIndex++;
            XSFinishSentenceEntity entity = questions.get(questionIndex);
            if (entity.getAnswer() != null) {
                showQuestion(ChooseAnswerEntry.from(entity));
            }
            updateButtons();
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showSessionExpired() {
        if (isAttached()) {
            mUIOption.showSessionExpired();
        }
    }

    //首先，去下一道题
    private void advance() {
        int size = questions.size();
        LogUtils.error("laseQuestion: nextQuestion   " + questionIndex);
        // The first test holds whenever the index is valid, so the effective guard is that
        // questionIndex points at a question.
        if ((questionIndex + 1) <= size && ListUtils.isValidIndex(questions, questionIndex)) {
            List<XSFinishSentenceEntity.ChildrenBean> childrenBeanList = questions.get(questionIndex).getChildren();
            if (childrenBeanList != null) { //子问题不为空的情况
                int childrenSize = childrenBeanList.size();//子问题的数目
                // Example: with questions of 3 and 2 children at (0, 2) the next step is (1, 0);
                // at (1, 1) with no later question the indexes stay put.
                if (childIndex + 1 >= childrenSize) {//如果当前问题已经走到尽头
                    //如果有下一个问题，questionIndex  childIndex 向前移动，重置childIndex 为0
                    if (hasNextQuestion()) {
                        questionIndex++;
                        childIndex = 0;
                        childrenBeanList = questions.get(questionIndex).getChildren();
                        isComplete = ListUtils.checkComplete(childrenBeanList, childIndex);
                        showCurrent();
                    }
                } else {
                    //否则移到下一小题并显示
                    childIndex++;
                    isComplete = ListUtils.checkComplete(childrenBeanList, childIndex);
                    showCurrent();
                }
                // Recomputed after either branch against whichever child list is now current, so
                // isComplete is refreshed even when the last child of the last question is reached
                // and nothing moves.
                isComplete = ListUtils.checkComplete(childrenBeanList, childIndex);
            } else {
                // A childless question moves straight to the next question; if that index is past
                // the end, showCurrent shows nothing.
                questionIndex++;
                showCurrent();
            }
            updateButtons();
        }

    }

    private void hideNextButton() {
        if (isAttached()) {
            mUIOption.hideNextButton();
        }
    }

    private void updateButtons() {
        // Order of checks: the last position hides the next button; otherwise an unfinished child
        // gets the complete button and a finished one the next button.
        boolean lastQuestion = isLastQuestion();
        LogUtils.error("laseQuestion:  " + lastQuestion + "  " + questionIndex);
        if (lastQuestion) {
            hideNextButton();
        } else if (isUnfinished()) {
            showCompleteButton();
        } else {
            showNextButton();
        }
    }

    private boolean isUnfinished() {
        return !isComplete;
    }

    private void showCompleteButton() {
        if (isAttached()) {
            mUIOption.showCompleteButton();
        }
    }


    /**
     * 判断是否是最后一个问题
     *
     * @return 是否最后一个问题
     */
    private boolean isLastQuestion() {
        // Type 180 is last at or past the final question, which also holds for an empty list.
        // Other types start true and turn false while a later question exists; on a final question
        // with children it is last once childIndex reaches the final child, e.g. 3 children and
        // childIndex 2. A final childless question stays true.
        boolean lastItem;
        int size = questions.size();
        switch (questionType) {
            case 180:
                lastItem = (questionIndex >= size - 1);
                break;
            default:
                lastItem = true;
                if (questionIndex < size) {
                    List<XSFinishSentenceEntity.ChildrenBean> childrenBeanList = questions.get(questionIndex).getChildren();
                    if (childrenBeanList != null) {
                        if (questionIndex + 1 == size) {
                            int childSize = childrenBeanList.size();
                            lastItem = childIndex + 1 >= childSize;
                        } else {
                            lastItem = false;
                        }
                    } else if (questionIndex + 1 < size) {
                        lastItem = false;
                    }
                }
                break;
        }
        return lastItem;
    }

    private boolean hasNextQuestion() {
        return (questionIndex + 1) < questions.size();
    }

    public void release() {
    }

    /**
     * 设置第几小题  第几条提干
     *
     * @param childIndex    小题索引
     * @param questionIndex 题目索引，-1 时按 0 处理
     */
    public void gotoQuestion(int childIndex, int questionIndex) {
        // Only indexes greater than the question count are rejected; -1 is then treated as 0.
        if (questionIndex > questions.size()) {
            return;
        }

        if (questionIndex == -1) {
            questionIndex = 0;
        }
        XSFinishSentenceEntity entity = questions.get(questionIndex);
        List<XSFinishSentenceEntity.ChildrenBean> childrenList = entity.getChildren();
        // For a question with children the entry is built before the fields change, and the fields
        // are set before getGlobalChildIndex, which reads them.
        if (childrenList != null) {
            if (childIndex > childrenList.size()) {
                return;
            }
            ChooseAnswerEntry answerEntry = ChooseAnswerEntry.from(entity, childrenList.get(childIndex));
            this.childIndex = childIndex;
            this.questionIndex = questionIndex;
            int globalChildIndex = getGlobalChildIndex();
            isComplete = ListUtils.checkComplete(childrenList, this.childIndex);
            mUIOption.showQuestion(answerEntry, totalCount, globalChildIndex, isUnfinished());
        } else if (childIndex < questions.size()) {
            XSFinishSentenceEntity fillBlankEntry = questions.get(childIndex);
            this.questionIndex = childIndex;
            showQuestion(ChooseAnswerEntry.from(fillBlankEntry));
        }
        // Buttons are refreshed on every path that did not return early, including when nothing
        // was shown.
        updateButtons();
    }

    private void showNextButton() {
        if (isAttached()) {
            mUIOption.showNextButton();
        }
    }


    private void setAnswerVisible(boolean visible) {
        if (isAttached()) {
            mUIOption.setAnswerVisible(visible);
        }
    }

    public int getGlobalChildIndex() {
        // Sums the child counts of all earlier questions and adds childIndex; e.g. children 3 and
        // 2 at indexes (1, 1) give 4. Every earlier question needs a children list for this to
        // work.
        int i = 0;
        for (int j = 0; j < questionIndex; j++) {
            List<XSFinishSentenceEntity.ChildrenBean> children = questions.get(j)
                    .getChildren();
            i += children.size();
        }
        i += childIndex;
        return i;
    }

    /**
     * Picks the first question without a customAnswer; if all are answered it settles on the last
     * question, which is -1 for an empty list.
     */
    private void moveToFirstUnanswered() {
        int questionCount = questions.size();
        int i = -1;
        for (int index = 0; index < questionCount; index++) {
            XSFinishSentenceEntity questionBean = questions.get(index);
            if (questionBean.customAnswer == null) {
                i = index;
                break;
            }
        }
        if (i == -1) {
            questionIndex = questionCount - 1;
        } else {
            questionIndex = i;
        }
    }

    /**
     * 小题：找出哪几个小题没有答案
     */
    private void moveToFirstUnansweredChild() {
        // Locals shadow the fields so the fields change only once, at the end.
        int childIndex = -1;
        int questionIndex = -1;
        if (questions.isEmpty()) {
            return;
        }
        // Child count of the last question, used as the fallback when everything is answered; a
        // childless last question gives childIndex -1.
        List<XSFinishSentenceEntity.ChildrenBean> lastChildren = questions.get(questions.size() - 1).getChildren();
        int childSize = lastChildren == null ? 0 : lastChildren.size();
        int questionSize = questions.size();
        for (int i = 0; i < questionSize; i++) {
            List<XSFinishSentenceEntity.ChildrenBean> children = questions.get(i).getChildren();
            int size = children == null ? 0 : children.size();
            // Children are scanned in order inside each question, and the outer loop stops at the
            // first question holding an unanswered child, e.g. [answered, answered] then
            // [answered, empty] gives question 1, child 1.
            for (int i1 = 0; i1 < size; i1++) {
                XSFinishSentenceEntity.ChildrenBean childrenBean = children.get(i1);
                if (childrenBean.getCustomAnswer() == null) {
                    childIndex = i1;
                    break;
                }
            }
            if (childIndex != -1) {
                questionIndex = i;
                break;
            }
        }
        //都有
        if (childIndex == -1 || questionIndex == -1) {
            this.childIndex = childSize - 1;
            this.questionIndex = questionSize - 1;
        } else {
            this.childIndex = childIndex;
            this.questionIndex = questionIndex;
        }
    }

}
