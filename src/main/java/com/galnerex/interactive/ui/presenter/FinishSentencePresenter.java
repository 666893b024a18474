/*
 * Drives a sentence-completion answer screen. load reads a question code from a menu entry and
 * parses the menu's JSON into one of three shapes: a list of sentence entities, a group bundle, or
 * the open-question sections held statically by OpenQuestionPresenter. It hands list items to the
 * view and enables submit when the stored answers qualify. submit then checks completeness for
 * that same code and sends answers in up to three chained calls: per-question answers, the
 * category submission and, when the server reports everything complete, the whole work. submit
 * reads the fields that load sets, so load must run first, and every view call goes through a
 * helper that checks isAttached().
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.common.entity.MenuEntity;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.answer.menu.TaskListItem;
import com.galnerex.interactive.ui.openquestion.items.ImageItemData;
import com.galnerex.interactive.ui.openquestion.items.InputData;
import com.galnerex.interactive.ui.openquestion.items.RecordData;
import com.galnerex.interactive.ui.finishsentence.complete.CompleteSentenceBundle;
import com.galnerex.interactive.ui.finishsentence.complete.TaskGroupData;
import com.galnerex.interactive.ui.view.AnswerMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FinishSentencePresenter extends XSCommonPresenter<AnswerMenuView> {
    /**
     * Work id copied from the menu in load; it is sent with every submission and passed to
     * showResult.
     */
    private String workId;
    /**
     * Parsed sentence entities for codes 182 and 183 and for the default paragraph case; the
     * completeness checks and submit methods for those codes read them.
     */
    private List<XSFinishSentenceEntity> entities;
    /**
     * Numeric question code chosen in load; it selects both the loading path and the submit path,
     * and it goes into the request parameters as a string.
     */
    private int questionType;
    /**
     * Group bundle parsed from JSON; allGroupsFinished and submitGroupAnswers read its options.
     */
    private CompleteSentenceBundle bundle; // 181、184、185
    /**
     * Open-question sections, each a list of mixed record, image and input items; this is the same
     * list object as OpenQuestionPresenter.sections, so changes made through that list are seen
     * here.
     */
    private List<List> sections;// 200

    public String getWorkId() {
        return workId;
    }

    /**
     * Uses menu.category when menu.questionType is empty, so a menu with only a category still
     * routes. A null menu leaves every field unchanged and shows nothing. Codes without their own
     * case, such as 180, go through loadParagraph.
     */
    public void load(MenuEntity menu) {
        if (menu == null) {
            return;
        }
        Gson gson = new Gson();
        String code = TextUtils.isEmpty(menu.questionType) ? menu.category : menu.questionType;
        workId = menu.workId;
        questionType = XSNumberFormatUtils.stringFormatInt(code);
        switch (questionType) {
            case 181:
            case 185:
                loadTaskGroups(menu, gson);
                break;
            case 182:
            case 183:
                loadSentences(menu, gson);
                break;
            case 184:
                loadIndexedGroups(menu, gson);
                break;
            case 200:
                loadOpenQuestion(menu, gson);
                break;
            default:
                loadParagraph(menu, gson);
                break;
        }
    }

    /**
     * Passed to showResult so the view can tell whether the result came from the code 200 path.
     */
    private boolean isOpenQuestion() {
        return questionType == 200;
    }

    /**
     * Uses the sections OpenQuestionPresenter already holds instead of parsing menu.json, so that
     * presenter must have filled them first; when they are null nothing is shown. Each section
     * becomes its own indexed item, and submit is enabled only if every record, image and input
     * item already has content.
     */
    private void loadOpenQuestion(MenuEntity menu, Gson gson) {
        if (OpenQuestionPresenter.sections != null) {
            sections = OpenQuestionPresenter.sections;
            ArrayList<TaskListItem> items = new ArrayList<>();
            if (sections != null) {
                int size = sections.size();
                for (int i = 0; i < size; i++) {
                    TaskListItem of = TaskListItem.create(i, sections.get(i));
                    items.add(of);
                }
                maybeEnableSubmit();
            }
            showItems(items);
        }
    }

    /**
     * Parses menu.json as a list of sentence entities and shows one indexed item per entity. An
     * empty JSON string leaves entities unchanged and shows nothing, while JSON that parses to
     * null shows an empty list.
     */
    private void loadSentences(MenuEntity menu, Gson gson) {
        String json = menu.json;
        if (!TextUtils.isEmpty(json)) {
            entities = gson.fromJson(json, new TypeToken<List<XSFinishSentenceEntity>>() {
            }.getType());
            ArrayList<TaskListItem> items = new ArrayList<>();
            if (entities != null) {
                int size = entities.size();
                for (int i = 0; i < size; i++) {
                    TaskListItem of = TaskListItem.create(i, entities.get(i));
                    items.add(of);
                }
                checkSentenceChildren(entities);
            }
            showItems(items);
        }
    }

    /**
     * Like the other view helpers below, this forwards only while isAttached() holds, so a network
     * callback that arrives when it is false leaves the view untouched.
     */
    private void enableSubmit() {
        if (isAttached()) {
            mUIOption.enableSubmit();
        }
    }

    /**
     * Unlike loadSentences, this parses without an empty check and wraps the whole entity list
     * into a single item via createSentences. Submit is enabled when any entity's own customAnswer
     * is finished.
     */
    private void loadParagraph(MenuEntity menu, Gson gson) {
        String json = menu.json;
        entities = gson.fromJson(json, new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType());
        ArrayList<TaskListItem> items = new ArrayList<>();
        if (entities != null) {
            TaskListItem v = TaskListItem.createSentences(entities);
            items.add(v);
            checkEntityAnswers(entities);
        }
        showItems(items);
    }

    /**
     * Returns false at the first record without a recordPath, image without an imagePath or input
     * without text. Items of other types are ignored, and empty sections yield true. Both the
     * load-time enabling of submit and the code 200 branch of submit rely on this check.
     */
    private boolean areAllItemsFilled() {
        for (List que : sections) {
            for (Object item : que) {
                if (item instanceof RecordData) {
                    RecordData recordData = (RecordData) item;
                    if (TextUtils.isEmpty(recordData.recordPath)) {
                        return false;
                    }
                }
                if (item instanceof ImageItemData) {
                    ImageItemData imageItemData = (ImageItemData) item;
                    if (TextUtils.isEmpty(imageItemData.imagePath)) {
                        return false;
                    }
                }
                if (item instanceof InputData) {
                    InputData inputData = (InputData) item;
                    if (TextUtils.isEmpty(inputData.text)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void maybeEnableSubmit() {
        if (areAllItemsFilled()) {
            enableSubmit();
        }
    }

    /**
     * Enables submit as soon as any child answer in any entity is finished, not only when all of
     * them are. isFinish is reassigned for every child, so the two breaks are what keep a true
     * value. For children [finished, unfinished] the inner break stops at the first child; without
     * it, the second child would reset the flag to false.
     */
    private void checkSentenceChildren(List<XSFinishSentenceEntity> entities) {
        boolean isFinish = false;
        for (XSFinishSentenceEntity entity : entities) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
            if (children == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean bean : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = bean.getCustomAnswer();
                isFinish = answer != null && answer.isFinish();
                if (isFinish) {
                    break;
                }
            }
            if (isFinish) {
                break;
            }
        }
        if (isFinish) {
            enableSubmit();
        }
    }

    /**
     * Applies the same any-finished rule as checkSentenceChildren to each entity's own
     * customAnswer instead of its children; the break keeps the first true from being overwritten.
     */
    private void checkEntityAnswers(List<XSFinishSentenceEntity> entities) {
        boolean isFinish = false;
        for (XSFinishSentenceEntity entity : entities) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = entity.customAnswer;
            isFinish = answer != null && answer.isFinish();
            if (isFinish) {
                break;
            }
        }
        if (isFinish) {
            enableSubmit();
        }
    }

    /**
     * Returns false when entities is null or no entity has a children list, and stops with false
     * at the first unfinished child.
     */
    private boolean allChildrenFinished() {
        boolean result = false;
        if (entities != null) {
            for (XSFinishSentenceEntity entity : entities) {
                List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
                if (children == null) {
                    continue;
                }
                for (XSFinishSentenceEntity.ChildrenBean bean : children) {
                    XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = bean.getCustomAnswer();
                    // The value returned is the one from the last child checked. Reaching the end
                    // means every earlier child was finished, so two finished children give true.
                    result = answer != null && answer.isFinish();
                    if (!result) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true only when the list is non-empty and every entity has a finished customAnswer. A
     * null or empty list gives false, and the first unfinished entity returns false at once.
     */
    private boolean allEntitiesFinished() {
        boolean result = false;
        if (entities != null) {
            for (XSFinishSentenceEntity entity : entities) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = entity.customAnswer;
                result = answer != null && answer.isFinish();
                if (!result) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Parses menu.json into a CompleteSentenceBundle stored in bundle and shows all its groups as
     * one item via createGroups. An empty JSON string skips everything, including the view update.
     */
    private void loadTaskGroups(MenuEntity menu, Gson gson) {
        // 取题目
        String json = menu.json;
        if (!TextUtils.isEmpty(json)) {
            CompleteSentenceBundle bundle = gson.fromJson(json, CompleteSentenceBundle.class);
            this.bundle = bundle;
            List<TaskGroupData> options = bundle.options;
            ArrayList<TaskListItem> items = new ArrayList<>();
            if (options != null) {
                TaskListItem v = TaskListItem.createGroups(options);
                items.add(v);
                checkGroups(options);
            }
            showItems(items);
        }
    }

    /**
     * Parses the same way as loadTaskGroups, but shows one indexed item per group instead of one
     * combined item.
     */
    private void loadIndexedGroups(MenuEntity menu, Gson gson) {
        // 取题目
        String json = menu.json;
        if (!TextUtils.isEmpty(json)) {
            CompleteSentenceBundle bundle = gson.fromJson(json, CompleteSentenceBundle.class);
            this.bundle = bundle;
            List<TaskGroupData> options = bundle.options;
            ArrayList<TaskListItem> items = new ArrayList<>();
            if (options != null) {
                int size = options.size();
                for (int i = 0; i < size; i++) {
                    TaskListItem of = TaskListItem.create(i, options.get(i));
                    items.add(of);
                }
                checkGroups(options);
            }
            showItems(items);
        }
    }

    /**
     * Applies the any-finished rule again: submit is enabled once any child of any group has a
     * finished customAnswer, and the breaks stop later children from resetting the true value.
     */
    private void checkGroups(List<TaskGroupData> options) {
        boolean isFinish = false;
        for (TaskGroupData entity : options) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity.children;
            for (XSFinishSentenceEntity.ChildrenBean bean : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = bean.getCustomAnswer();
                isFinish = answer != null && answer.isFinish();
                if (isFinish) {
                    break;
                }
            }
            if (isFinish) {
                break;
            }
        }
        if (isFinish) {
            enableSubmit();
        }
    }

    private void showItems(ArrayList<TaskListItem> items) {
        if (isAttached()) {
            mUIOption.showItems(items);
        }
    }

    /**
     * Passes false, so the completeness check runs; passing true to submit skips it and sends
     * whatever answers exist.
     */
    public void onSubmitClick() {
        submit(false);
    }

    /**
     * Each code pairs a completeness check with its submit method; when the check fails and
     * isConfirmed is false, the view shows the unfinished state instead. Codes 181, 184 and 185
     * share the group path, 182 and 183 the child path, and 180 the entity path. Code 200 goes
     * straight to submitCategory without per-question answers, and other codes do nothing.
     */
    public void submit(boolean isConfirmed) {
        switch (questionType) {
            case 180:
                if (isConfirmed || allEntitiesFinished()) {
                    submitEntities();
                } else {
                    showUnfinished();
                }
                break;
            case 181:
            case 185:
                if (isConfirmed || allGroupsFinished()) {
                    submitGroupAnswers();
                } else {
                    showUnfinished();
                }
                break;
            case 182:
            case 183:
                if (isConfirmed || allChildrenFinished()) {
                    submitChildren();
                } else {
                    showUnfinished();
                }
                break;
            case 184:
                if (isConfirmed || allGroupsFinished()) {
                    submitGroupAnswers();
                } else {
                    showUnfinished();
                }
                break;
            case 200:
                if (isConfirmed || areAllItemsFilled()) {
                    submitCategory();
                } else {
                    showUnfinished();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when options is non-empty and isFinished() holds for every group. Null or
     * empty options give false, and the first unfinished group returns false at once.
     */
    private boolean allGroupsFinished() {
        boolean result = false;
        List<TaskGroupData> options = bundle.options;
        if (options != null) {
            for (TaskGroupData option : options) {
                result = option.isFinished();
                if (!result) {
                    return result;
                }
            }
        }
        return result;
    }

    private void showUnfinished() {
        if (isAttached()) {
            mUIOption.showUnfinished();
        }
    }

    /**
     * Puts every answer item of every group into resultParams keyed by its qId, with an empty
     * string where no answer was given, so unanswered questions are still sent.
     */
    private void submitGroupAnswers() {
        Map<String, Object> resultParams = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));
        Map<String, Object> resultParams2 = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));

        List<TaskGroupData> options = bundle.options;
        for (TaskGroupData group : options) {
            List<TaskGroupData.AnswerItem> answers = group.answers;
            for (TaskGroupData.AnswerItem answer : answers) {
                String userAnswer = answer.answer;
                String value = TextUtils.isEmpty(userAnswer) ? "" : userAnswer;
                AnalyticsParams.putQuestionAnswer(resultParams, answer.qId, value, false);
            }
        }
        submitAnswers(resultParams, resultParams2);
    }

    /**
     * Sends the per-question answers on an IO thread and handles the reply on the main thread.
     * Loading stays visible after a successful call with a non-empty list, because submitCategory
     * takes over and its handlers hide it.
     */
    private void submitAnswers(Map<String, Object> resultParams, Map<String, Object> resultParams2) {
        showLoading();
        Api.instance().getTaskService().submitWorkByXTBC(resultParams, resultParams2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        // A non-empty data list leads on to submitCategory. An empty list hides
                        // loading and shows a centered toast with the list text appended, and null
                        // data only hides loading.
                        if (listBaseEntity.data != null) {
                            if (!listBaseEntity.data.isEmpty()) {
                                submitCategory();
                            } else {
                                hideLoading();
                                ToastUtils.showCenterToast("有题目遗漏!!," + listBaseEntity.data.toString());
                            }
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // 3001 shows token-expired. Every other error goes to the default handling.
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            if (code == 3001) {
                                showTokenExpired();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * Submits the category for this work, then reads the score, the completion flag and the redo
     * flag from the reply. When the server reports every task complete, a further submitAllTasks
     * call runs, and after it succeeds the result is shown with isCompleteAll true. Otherwise the
     * result is shown at once with false.
     */
    private void submitCategory() {
        Map<String, Object> time = AnalyticsParams.createResultParams(workId);
        AnalyticsParams.putCategory(time, String.valueOf(questionType));
        Api.instance().getTaskService().submitCategoryTask(time)
                .filter(new io.reactivex.functions.Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(BaseEntity<XSSubmitResEntity> entity) throws Exception {
                        // Drops a null response so onNext never receives null; a null data field
                        // can still arrive, and then nothing is shown.
                        return entity != null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> entity) {
                        XSSubmitResEntity resEntityQuestions = entity.data;
                        if (resEntityQuestions != null) {
                            // score and redo are final so the nested observer below can capture
                            // them.
                            final int score = resEntityQuestions.totalScore;
                            boolean isCompleteAll = resEntityQuestions.isCompleteAll;
                            final boolean redo = resEntityQuestions.isRedo();
                            if (isCompleteAll) {
                                showLoading();
                                Map<String, Object> allTaskParams = AnalyticsParams.createResultParamsWithMemo(workId);
                                Api.instance().getTaskService().submitAllTasks(allTaskParams)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> o) {
                                                showResult(score, true, redo);
                                                hideLoading();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                hideLoading();
                                                // Besides the token-expired code, 3002 shows the
                                                // exception's result text as a message; other server
                                                // codes get the default handling.
                                                if (e instanceof XSServerException) {
                                                    int code = ((XSServerException) e).code;
                                                    if (code == 3001) {
                                                        showTokenExpired();
                                                    } else if (code == 3002) {
                                                        String result = ((XSServerException) e).result;
                                                        showMessage(result);
                                                    } else {
                                                        super.onError(e);
                                                    }
                                                } else {
                                                    // A failure that is not a server exception gets the
                                                    // default handling and also switches the view to its
                                                    // error state.
                                                    super.onError(e);
                                                    hideLoading();
                                                    showErrorState();
                                                }
                                            }
                                        });
                            } else {
                                showResult(score, false, redo);
                                hideLoading();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Routes errors the same way as submitAnswers, but hides loading after the
                        // routing instead of before it.
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            if (code == 3001) {
                                showTokenExpired();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        hideLoading();
                    }
                });
    }

    private void showErrorState() {
        if (isAttached()) {
            mUIOption.showErrorState();
        }
    }

    /**
     * Adds one entry per child of every entity: the chosen answer id under the answer's q_id, or
     * an empty string under the child's own id when there is no answer. Entities without children
     * add nothing.
     */
    private void submitChildren() {
        Map<String, Object> resultParams = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));
        Map<String, Object> resultParams2 = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));
        for (XSFinishSentenceEntity entity : entities) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
            if (children == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean bean : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = bean.getCustomAnswer();
                if (customAnswer != null) {
                    String id = customAnswer.getId();
                    String answer = TextUtils.isEmpty(id) ? "" : id;
                    AnalyticsParams.putQuestionAnswer(resultParams, customAnswer.getQ_id(), answer, false);
                } else {
                    AnalyticsParams.putQuestionAnswer(resultParams, bean.getId(), "", false);
                }
            }
        }
        submitAnswers(resultParams, resultParams2);
    }

    /**
     * Works like submitChildren but adds one entry per entity, read from the entity's own
     * customAnswer; code 180 uses this path.
     */
    private void submitEntities() {
        Map<String, Object> resultParams = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));
        Map<String, Object> resultParams2 = AnalyticsParams.createResultParams(workId, String.valueOf(questionType));
        for (XSFinishSentenceEntity entity : entities) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean customAnswer = entity.customAnswer;
            if (customAnswer != null) {
                String id = customAnswer.getId();
                String answer = TextUtils.isEmpty(id) ? "" : id;
                AnalyticsParams.putQuestionAnswer(resultParams, customAnswer.getQ_id(), answer, false);
            } else {
                AnalyticsParams.putQuestionAnswer(resultParams, entity.getId(), "", false);
            }
        }
        submitAnswers(resultParams, resultParams2);
    }

    /**
     * questionType goes to the view as a string, and isOpenQuestion() tells it whether the result
     * came from code 200.
     */
    private void showResult(int score, boolean isCompleteAll, boolean redo) {
        if (isAttached()) {
            mUIOption.showResult(score, String.valueOf(questionType), workId, redo, isCompleteAll, isOpenQuestion());
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showTokenExpired() {
        if (isAttached()) {
            mUIOption.showTokenExpired();
        }
    }

    private void showMessage(String message) {
        if (isAttached()) {
            mUIOption.showMessage(message);
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }
}
