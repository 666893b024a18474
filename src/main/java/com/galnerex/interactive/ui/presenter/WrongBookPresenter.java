/*
 * Loads a paged question list from errorList, groups the questions under time header entries and
 * hands them to a WrongBookView. In wrong-book mode it also posts the (resultId, qId) pairs on the
 * event bus. fillDescriptions first rewrites each response in place, so later steps see a filled
 * desc and qId on every question. The paging state (page, offset, hasMore and the times already
 * seen) lives in fields shared between refresh and load-more calls. updateList rebuilds the pairs
 * and a count from the view's current list.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.util.ListUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity.ContentBean;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity.ContentBean.DayQuestionBean;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.QuestionUtils;
import com.galnerex.interactive.ui.view.WrongBookView;
import com.galnerex.interactive.ui.wroogbook.model.Choice;
import com.galnerex.interactive.ui.wroogbook.model.StringPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题本
 */

public class WrongBookPresenter extends XSCommonPresenter<WrongBookView> {
    // 记录返回的所有时间
    private List<String> times;

    /**
     * Copied from each response; while it is false, a load-more call returns without making a
     * request. It starts false, so the first load must be a refresh.
     */
    private boolean hasMore;
    /**
     * Sent as the time request parameter. It stays empty until setTime is called, and while it is
     * empty getDisplayTime falls back to today's date.
     */
    private String time = "";
    private int page = 0;
    /**
     * Taken from the previous response and sent back with the next page request; a refresh resets
     * it to 0.
     */
    private int offset = 0;
    private boolean isWrongBook;
    private String listType;

    public boolean isWrongBook() {
        return isWrongBook;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String getDisplayTime() {
        if (TextUtils.isEmpty(time)) {
            return TimeUtil.getTodayData();
        }
        return time;
    }


    /**
     * Reads the mode from the intent extra, which defaults to true when missing. The mode picks
     * the list parameter: "1" when true and "2" when false.
     */
    public WrongBookPresenter(Intent intent) {
        this.times = new ArrayList<>();
        isWrongBook = intent.getBooleanExtra("xs_wroog_book_is_wroog", true);
        listType = isWrongBook ? "1" : "2";
    }

    /**
     * A refresh resets page, offset and the seen times before requesting page 0; a load-more
     * increments page first. For example, after a refresh and two load-more calls, the request
     * carries page 2 together with the offset from the second response.
     */
    public void loadData(boolean refresh) {
        if (!refresh && !hasMore) {
            return;
        }
        if (refresh) {
            page = 0;
            offset = 0;
            times.clear();
        } else {
            page++;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("offset", String.valueOf(offset));
        params.put("list", listType);
        params.put("time", time);

        showLoading();
        // subscribeOn affects the upstream wherever it sits in the chain, so the request still
        // runs on the IO thread and onNext still runs on the main thread.
        Api.instance().getTaskService().errorList(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new XSObserver<BaseEntity<ErrorListEntity>>() {
                    @Override
                    public void onNext(BaseEntity<ErrorListEntity> entity) {
                        fillDescriptions(entity);
                        ErrorListEntity data = entity.data;
                        List<Object> items = new ArrayList<>();
                        if (data != null) {
                            hasMore = data.hasMore;
                            offset = data.offset;
                            List<ContentBean> content = data.content;
                            // times persists across pages, so a header is added only for a time
                            // not seen since the last refresh. Pages with times [A, B] then [B, C]
                            // give headers A, B and C, and the second batch of B questions joins
                            // the list without a new header. The local time here is the content's
                            // own time, not the field.
                            for (ContentBean contentBean : content) {
                                String time = contentBean.time;
                                if (!times.contains(time)) {
                                    times.add(time);
                                    items.add(Choice.of(time, isWrongBook()));
                                }
                                List<DayQuestionBean> dayQuestion = contentBean.dayQuestion;
                                items.addAll(dayQuestion);
                            }
                        }
                        // On a refresh that returned items, another header for the display time
                        // and an empty-state entry are appended after the loaded content, and
                        // load-more is hidden. Every other case, including an empty refresh, shows
                        // load-more.
                        if (!ListUtils.isEmpty(items) && refresh) {// 有数据-添加时间项和空数据提示项
                            items.add(Choice.of(getDisplayTime(), isWrongBook()));
                            EmptyInfo empty = new EmptyInfo();
                            empty.iconRes = R.drawable.ssound_ic_no_need_correct_wroog_book;
                            empty.textRes = isWrongBook() ? R.string.ssound_txt_no_need_correct : R.string.ssound_txt_no_need_correct_1;
                            items.add(empty);
                            showHasMore(false);// 有数据-隐藏loadMore
                        } else {
                            showHasMore(true);
                        }
                        showItems(items, refresh);
                        hideLoading();
                        // 错题流程
                        if (isWrongBook()) {
                            // Posts only the question pairs from this batch, under event code
                            // 90000103.
                            EventBusManager.MessageEvent data1 = new EventBusManager.MessageEvent(90000103, toPairs(items));
                            EventBusManager.getInstance().post(data1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    // 同步list
    public void updateList(List items, int realCount) {
        // The pairs come from every question item in items, while the count covers only the first
        // realCount entries.
        ArrayList<StringPair> resultIds = toPairs(items);
        int count = countChoices(items, realCount);
        showList(resultIds, count);
    }

    // 前 realCount 项中去掉时间项后的数目
    private int countChoices(List item, int realCount) {
        // For example, items [Choice, Q, Q, Choice, Q] with realCount 3 visit the first three
        // entries, find one Choice and return 2. The loop stops once realCount entries are seen or
        // at the end of a shorter list.
        int size = 0;
        int i = 0;
        for (Object obj : item) {
            if (obj instanceof Choice) {
                i++;
            }
            size++;
            if (size >= realCount) {
                break;
            }
        }
        return realCount - i;
    }

    // 转换为 resultId, qId
    private ArrayList<StringPair> toPairs(List items) {
        // Keeps only DayQuestionBean entries, in list order, so headers and the empty-state entry
        // are dropped.
        ArrayList<StringPair> ids = new ArrayList<>();
        for (Object obj : items) {
            if (obj instanceof DayQuestionBean) {
                DayQuestionBean item = (DayQuestionBean) obj;
                ids.add(StringPair.of(item.resultId, item.qId));
            }
        }
        return ids;
    }

    /**
     * Rewrites each day question in place. desc becomes the plain text of selected question names,
     * and qId becomes the first non-empty child qId, or else the first non-empty child id.
     */
    private void fillDescriptions(BaseEntity<ErrorListEntity> entity) {
        ErrorListEntity data = entity.data;
        if (data != null) {
            for (ContentBean contentBean : data.content) {
                for (DayQuestionBean dayQuestionBean : contentBean.dayQuestion) {
                    StringBuilder builder = new StringBuilder();
                    String mid = "";
                    String id = "";
                    for (List<DayQuestionBean.QuestionBean> questionBeans : dayQuestionBean.question) {
                        for (DayQuestionBean.QuestionBean bean : questionBeans) {
                            // mid keeps the first non-empty id and id keeps the first non-empty
                            // qId, as the two sources for qId below.
                            if (TextUtils.isEmpty(mid)) {
                                mid = bean.id;
                            }
                            if (!TextUtils.isEmpty(bean.qId) && TextUtils.isEmpty(id)) {
                                id = bean.qId;
                            }
                            int category = bean.category;
                            // Which names enter the description depends on the category.
                            // Single-choice and oral categories add a name only for a speak type,
                            // and the five reading and writing categories only for a read-aloud
                            // type. All other categories add a name only for a grammar type,
                            // followed by a newline.
                            if (QuestionType.isSingleChoice(category) ||
                                    QuestionType.isOralExpression(category)) {
                                if (QuestionUtils.isSpeakType(bean.type)) {
                                    builder.append(bean.qname);
                                }
                                // 仅组装说话类型
                                continue;
                            }
                            if (QuestionType.isReadingComprehension(category) ||
                                    QuestionType.isCompleteSentence(category) ||
                                    QuestionType.isCloze(category) ||
                                    QuestionType.isFillBlank(category) ||
                                    QuestionType.isTranslation(category)) {
                                if (QuestionUtils.isReadAloudType(bean.type)) {
                                    builder.append(bean.qname);
                                }
                                continue;
                            }

                            if (QuestionUtils.isGrammarType(bean.type)) {
                                builder.append(bean.qname).append("\n");
                            }
                        }
                    }
                    // The joined names are parsed as HTML and turned back into plain text for
                    // desc.
                    String descriptions = QuestionUtils.htmlToSpanned(builder.toString()).toString();
                    dayQuestionBean.desc = descriptions;
                    dayQuestionBean.qId = TextUtils.isEmpty(id) ? mid : id;
                }
            }
        }
    }

    private void showList(ArrayList<StringPair> paris, int count) {
        if (isAttached()) {
            mUIOption.showList(paris, count, isWrongBook());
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

    private void showItems(List items, boolean refresh) {
        if (isAttached()) {
            mUIOption.showItems(items, refresh);
        }
    }

    private void showHasMore(boolean hasMore) {
        if (isAttached()) {
            mUIOption.showHasMore(hasMore);
        }
    }
}
