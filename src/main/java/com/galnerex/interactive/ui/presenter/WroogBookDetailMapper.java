/*
 * Prepares a question-detail response for display. It unwraps the WroogBookDetailEntity from its
 * BaseEntity, marks each question as an error or not, attaches any saved reason, and copies the
 * user's own answer or recording onto the question bean. Two lookups are built first: a list of
 * error content ids and a questionId-to-reason map. Then every question in the nested question
 * lists is visited once and filled in according to the category QuestionUtils gives it. The entity
 * is changed in place and returned, so the map step passes the same object downstream with these
 * fields added.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.example.ui.util.ListUtils;
import com.galnerex.interactive.report.QuestionUtils;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-call fields, so the one shared instance can be reused for every request.
 */
final class WroogBookDetailMapper implements io.reactivex.functions.Function {

    private static final WroogBookDetailMapper INSTANCE = new WroogBookDetailMapper();

    private WroogBookDetailMapper() {
    }

    /**
     * Returned as the raw Function type so it can be passed straight to Observable.map, and
     * callers always get the same object.
     */
    public static io.reactivex.functions.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) throws Exception {
        // This is an unchecked cast. The input has to be a BaseEntity carrying a
        // WroogBookDetailEntity, or the cast or the read of data throws ClassCastException.
        BaseEntity<WroogBookDetailEntity> detail = (BaseEntity<WroogBookDetailEntity>) t;
        WroogBookDetailEntity detailEntity = detail.data;
        // 题目内容
        List<List<WroogBookDetailEntity.QuantionBean>> category = detailEntity.question;
        // 我的答案
        WroogBookDetailEntity.AnswerBean answer = detailEntity.answer;
        // Only the GRAMMAR branch reads grammarAnswer. It holds the grammar-section answers
        // grouped by content.
        List<WroogBookDetailEntity.GrammarAnswerBean> grammarAnswer = detailEntity.grammarAnswer;
        List<WroogBookDetailEntity.ErrorListBean> errorList = detailEntity.errorList;
        // qid，可以由此判断是不是错题
        ArrayList<String> errorQids = new ArrayList<>();
        // Duplicate ids are kept, because contains below needs only one match. Each question costs
        // a linear scan of this list.
        if (ListUtils.isNotEmpty(errorList)) {
            for (WroogBookDetailEntity.ErrorListBean errorListBean : errorList) {
                errorQids.add(errorListBean.cotentId);
            }
        }
        // 获取错题的意见，map<qid,reason>
        List<WroogBookDetailEntity.ReasonBean> reasonList = detailEntity.reason;
        // If two reasons share a questionId, the later one in the list wins because put
        // overwrites.
        HashMap<String, String> reasons = new HashMap<>();
        if (ListUtils.isNotEmpty(reasonList)) {
            for (WroogBookDetailEntity.ReasonBean reasonBean : reasonList) {
                reasons.put(reasonBean.questionId, reasonBean.reason);
            }
        }
        if (ListUtils.isNotEmpty(category)) {
            for (List<WroogBookDetailEntity.QuantionBean> questionList : category) {
                if (ListUtils.isNotEmpty(questionList)) {
                    // This label lets the GRAMMAR branch jump to the next question from deep
                    // inside its nested loops once the matching sub-question is found.
                    questionLoop:
                    for (WroogBookDetailEntity.QuantionBean bean : questionList) {
                        // 判断是否是错题
                        String qid = bean.id;
                        // Assigned on every pass, so a question absent from errorList ends up
                        // false whatever value it arrived with.
                        bean.isError = errorQids.contains(qid);
                        // A reason is written only when one exists for this qid, so otherwise the
                        // bean's existing reason stays.
                        if (reasons.containsKey(qid)) {
                            bean.reason = reasons.get(qid);
                        }
                        QuestionUtils.QuestionCategory questionCategory = QuestionUtils.getQuestionCategory(bean);
                        // Questions without a known category still receive isError and reason
                        // above, but no answer lookup.
                        if (questionCategory == null) {
                            // 未知类型
                            continue;
                        }
                        switch (questionCategory) {
                            case GRAMMAR:
                                // 语法选择
                                if (QuestionUtils.isSpeakType(bean.stitleType) && ListUtils.isNotEmpty(grammarAnswer)) {
                                    // Each grammarAnswer entry is scanned for this question's
                                    // answer, and the content kinds below are matched in different
                                    // ways.
                                    for (WroogBookDetailEntity.GrammarAnswerBean grammarAnswerBean : grammarAnswer) {
                                        List<WroogBookDetailEntity.QuantionBean> content = grammarAnswerBean.content;
                                        if (ListUtils.isNotEmpty(content)) {
                                            for (WroogBookDetailEntity.QuantionBean entity : content) {
                                                int type = entity.category;
                                                // For fill-blank, translation and complete-sentence,
                                                // the answer text is copied as is from the child
                                                // whose id equals qid. For example, qid "q7"
                                                // matching a child "q7" whose result is "went" sets
                                                // mySelectAnswer to "went".
                                                if (QuestionType.isFillBlank(type) || QuestionType.isTranslation(type) ||
                                                        QuestionType.isCompleteSentence(type)) {
                                                    List<WroogBookDetailEntity.QuantionBean> subList = entity
                                                            .children;
                                                    if (ListUtils.isNotEmpty(subList)) {
                                                        for (WroogBookDetailEntity.QuantionBean subBean : subList) {
                                                            // 判断和自己对应的那个小题
                                                            if (TextUtils.equals(qid, subBean.id)) {
                                                                // 获取用户答案
                                                                bean.mySelectAnswer = subBean.myAnswer.result;
                                                                // Leaves every inner loop and the switch at once, so
                                                                // no later grammarAnswer entry can overwrite the
                                                                // answer just set.
                                                                continue questionLoop;
                                                            }
                                                        }
                                                    }
                                                } else if (QuestionType.isCloze(type) || QuestionType
                                                        .isReadingComprehension(type)) {
                                                    // 完形填空、阅读理解
                                                    List<WroogBookDetailEntity.QuantionBean> subList = entity
                                                            .children;
                                                    if (ListUtils.isNotEmpty(subList)) {
                                                        for (WroogBookDetailEntity.QuantionBean
                                                                subBean : subList) {
                                                            // 判断和自己对应的那个小题
                                                            if (TextUtils.equals(qid, subBean.id)) {
                                                                // 获取用户答案,填空取结果
                                                                String userChoice = subBean.myAnswer.result;
                                                                // 匹配上用户答案
                                                                String selectedFlag = "";
                                                                // Turns the chosen option id into its flag, and if
                                                                // no option id equals userChoice the flag stays
                                                                // empty. Example: userChoice "a2" with options
                                                                // a1/"A" and a2/"B" gives "B".
                                                                for (WroogBookDetailEntity.QuantionBean
                                                                        .SelectedBean selectedBean : subBean
                                                                        .answer) {
                                                                    if (TextUtils.equals(userChoice,
                                                                            selectedBean.id)) {
                                                                        selectedFlag = selectedBean.flag;
                                                                        break;
                                                                    }
                                                                }
                                                                bean.mySelectAnswer = selectedFlag;
                                                                continue questionLoop;
                                                            }
                                                        }
                                                    }
                                                } else if (QuestionType.isSingleChoice(type)) {
                                                    // Single-choice content is matched on the entity
                                                    // itself rather than on its children.
                                                    if (TextUtils.equals(qid, entity.id)) {
                                                        // 单选
                                                        // 根据category去里面匹配到用户选项
                                                        String myAnswerId = entity.myAnswer.result;
                                                        // 匹配上用户答案
                                                        String selectedFlag = "";
                                                        for (WroogBookDetailEntity.QuantionBean.SelectedBean
                                                                selectedBean : entity.answer) {
                                                            if (TextUtils.equals(myAnswerId, selectedBean.id)) {
                                                                selectedFlag = selectedBean.flag;
                                                                break;
                                                            }
                                                        }
                                                        bean.mySelectAnswer = selectedFlag;
                                                        // This break exits only the content loop, so the
                                                        // grammarAnswer loop keeps scanning, and a later
                                                        // entry with the same id would overwrite
                                                        // mySelectAnswer.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            // Copies the raw result of the matching paper answer. The loop has no
                            // break, so if several paper answers share the content id, the last
                            // one wins.
                            case LISTEN:
                                // 听力区域
                                // 口语类
                                if (QuestionUtils.isSpeakType(bean.stitleType) && answer != null) {
                                    List<WroogBookDetailEntity.AnswerBean.PaperAnswerBean> paperAnswer =
                                            answer.paperAnswer;
                                    if (ListUtils.isNotEmpty(paperAnswer)) {
                                        for (WroogBookDetailEntity.AnswerBean.PaperAnswerBean paperAnswerBean :
                                                paperAnswer) {
                                            // 判断ID
                                            String contentId = paperAnswerBean.contentId;
                                            if (TextUtils.equals(contentId, qid)) {
                                                // 里面只有result和音频
                                                bean.mySelectAnswer = paperAnswerBean.result;
                                            }
                                        }
                                    }
                                }
                                break;
                            case SPEAK:
                                // 口语类
                                if (QuestionUtils.isSpeakType(bean.stitleType) && answer != null) {
                                    List<WroogBookDetailEntity.AnswerBean.PaperAnswerBean> paperAnswer =
                                            answer.paperAnswer;
                                    if (ListUtils.isNotEmpty(paperAnswer)) {
                                        // The recording URL is built from quality through
                                        // QuestionUtils.formatText and is also written back onto
                                        // the paper answer bean, not only onto the question.
                                        for (WroogBookDetailEntity.AnswerBean.PaperAnswerBean bean1 : paperAnswer) {
                                            String contentId = bean1.contentId;
                                            if (TextUtils.equals(contentId, qid)) {
                                                // 判断以“/”结束则不处理
                                                bean1.myAudioUrl = QuestionUtils.formatText(bean1.quality);
                                                // A URL ending in "/" is logged and cleared to
                                                // empty, so the presenter sees no recording for that
                                                // question.
                                                if (bean1.myAudioUrl.endsWith("/")) {
                                                    Log.e("WroogBookDetail", "音频是以/结尾的，应该是没有recordId");
                                                    bean1.myAudioUrl = "";
                                                }
                                                bean.myAudioUrl = bean1.myAudioUrl;
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        // Returns the same object that arrived inside the BaseEntity, now annotated, and drops the
        // wrapper.
        return detailEntity;
    }
}
