/*
 * Builds the practice home list for one textbook in two requests. loadTextBook fetches the
 * textbook in use for the book type, caches it and builds a PracticePeriod header, then
 * loadTextBookDetails fetches its units and lessons. Together they produce a flat list of the
 * header, then title and textbook rows when practising by question type, then one UnitItem per
 * unit that has listed lessons. Lesson rows are not in that list; onUnitExpandToggled inserts or
 * removes them in the adapter. reloadContent reuses the cached textbook to skip the first request.
 */
package com.galnerex.practive.presenter;

import android.text.TextUtils;

import com.example.ui.util.ListUtils;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.TextBookItem;
import com.galnerex.practive.adapter.delegate.LessonItem;
import com.galnerex.practive.adapter.delegate.PracticePeriod;
import com.galnerex.practive.adapter.delegate.TitleItem;
import com.galnerex.practive.adapter.delegate.UnitItem;
import com.galnerex.practive.ui.practice.PracticeStateView;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TextBookPresenter extends XSCommonPresenter<PracticeStateView> {
    /**
     * Fixed at construction; it picks bookType "0" when true and "1" otherwise, and decides
     * whether the title and textbook rows are shown.
     */
    private boolean byQuestionType;
    private String bookType;

    /**
     * Set on each successful info load so reloadContent can go straight to the detail request.
     */
    private TextBookInfo textBook;
    /**
     * Rebuilt on each info load and always placed first in the item list; getPracticePeriod
     * returns null until the first info load succeeds.
     */
    private PracticePeriod practicePeriod;

    public TextBookPresenter(boolean byQuestionType) {
        this.byQuestionType = byQuestionType;
        this.bookType = byQuestionType ? "0" : "1";
    }

    /**
     * load textbook
     */
    public void loadTextBook() {
        Api.instance()
                .getPracticeService()
                .getTextBookInfo(bookType)
                .map(TextBookInfoMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        TextBookInfo textBookInfo = (TextBookInfo) o;
                        handleTextBookInfo(textBookInfo);
                    }

                    private void handleTextBookInfo(TextBookInfo textBookInfo) {
                        textBook = textBookInfo;
                        practicePeriod = new PracticePeriod();
                        practicePeriod.textBook = textBookInfo;
                        practicePeriod.bookType = bookType;
                        practicePeriod.byQuestionType = byQuestionType;

                        // An empty id is taken to mean no textbook is set, so the empty state is
                        // shown. practicePeriod is still built first, so getPracticePeriod works
                        // even then.
                        if (TextUtils.isEmpty(textBookInfo.getId())) {
                            showEmptyState();
                        } else {
                            // If the view has detached, the detail request is not made at all.
                            if (!isAttached()) {
                                return;
                            }
                            loadTextBookDetails(textBookInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showErrorState();
                    }

                });
    }

    /**
     * Reloads details only when the info is cached; otherwise it runs the full two-step load.
     */
    public void reloadContent() {
        if (textBook != null) {
            loadTextBookDetails(textBook);
        } else {
            loadTextBook();
        }
    }


    public PracticePeriod getPracticePeriod() {
        return practicePeriod;
    }

    private void loadTextBookDetails(TextBookInfo textBookInfo) {
        Api.instance()
                .getPracticeService()
                .getTextBookDetailInfo(textBookInfo.getBook_id())
                .map(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        BaseEntity<List<TextBookDetail>> baseEntity = (BaseEntity<List<TextBookDetail>>) o;
                        return baseEntity.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        List<TextBookDetail> details = (List<TextBookDetail>) o;
                        buildItems(details);
                    }

                    private void buildItems(List<TextBookDetail> details) {
                        List<Object> items = new ArrayList<>();
                        items.add(practicePeriod);
                        if (byQuestionType) {
                            items.add(TitleItem.create(
                                    "按题型训练",
                                    R.color.ssound_white
                            ));
                            TextBookItem textBook = new TextBookItem(
                                    R.drawable.ssound_practice_word,
                                    R.drawable.ssound_practice_sent,
                                    R.drawable.ssound_practice_pred,
                                    textBookInfo
                            );
                            items.add(textBook);
                            items.add(TitleItem.create(
                                    "按单元训练",
                                    R.color.ssound_color_f9f9f9
                            ));
                        }

                        // The number counts every unit, including skipped ones. If unit A lists no
                        // lessons, unit B still gets index 2.
                        int unitIndex = 0;
                        for (TextBookDetail unit : details) {
                            unitIndex++;
                            String unit_name = unit.getUnit_name();
                            List<TextBookDetail.LessonsBean> lessons = unit.getLessons();
                            List<LessonItem> textBooks = new ArrayList<>();
                            for (TextBookDetail.LessonsBean lbItem : lessons) {
                                String lesson_type = lbItem.getLesson_type();
                                // only lessons with no type or type "1" are listed
                                if (!TextUtils.isEmpty(lesson_type) && !TextUtils.equals(lesson_type, "1")) {
                                    continue;
                                }
                                LessonItem lessonItem = new LessonItem();
                                lessonItem.unit = unit;
                                lessonItem.lesson = lbItem;
                                lessonItem.unitIndex = unitIndex;

                                // A version "V", content "C" and unit "U1" give the title "V
                                // C-U1".
                                lessonItem.title = textBookInfo.getVersion_name()
                                        + " "
                                        + textBookInfo.getContent_name()
                                        + "-"
                                        + unit_name;
                                lessonItem.interactive = true;
                                textBooks.add(lessonItem);
                            }

                            // Units left with no listed lessons are dropped, and only the UnitItem
                            // is added; its lessons show up only after onUnitExpandToggled inserts
                            // them.
                            if (ListUtils.isNotEmpty(textBooks)) {
                                UnitItem item = UnitItem.create(
                                        unit_name,
                                        textBooks,
                                        false,
                                        TextBookPresenter.this,
                                        unitIndex
                                );
                                items.add(item);
                            }
                        }

                        showItems(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A library network error calls showErrorState, and any other failure
                        // shows the empty content view.
                        if (e instanceof XSNetWorkException) {
                            showErrorState();
                        } else {
                            showEmptyState();
                        }
                    }
                });
    }


    /**
     * item.selected true means the lessons are showing. Collapsing removes them and reports the
     * removed range starting just after the unit row; expanding inserts them there, or appends
     * when the unit row is last. For a unit row at index 4 with 3 lessons in an 8-row list,
     * expanding inserts at 5 and collapsing removes rows 5 to 7.
     */
    public void onUnitExpandToggled(PracticeAdapter adapter, UnitItem item) {
        List list = adapter.getList();
        if (ListUtils.isNotEmpty(list)) {
            boolean selected = item.selected;
            int index = list.indexOf(item);
            List<LessonItem> data = item.lessons;
            if (selected) {
                item.selected = false;
                list.removeAll(data);
                // remove data
                adapter.notifyItemRangeRemoved(index + 1, data.size());
            } else {
                item.selected = true;
                // insert data
                if (index + 1 < list.size()) {
                    adapter.addAll(data, index + 1);
                } else {
                    adapter.addAll(data);
                }
            }
        }
    }

    /**
     * Hands the finished list to the view only while attached, so a late reply is dropped.
     */
    private void showItems(List<Object> items) {
        if (isAttached()) {
            mUIOption.showPracticeItems(items);
        }
    }

    private void showEmptyState() {
        if (isAttached()) {
            mUIOption.showEmptyContent();
        }
    }

    private void showErrorState() {
        if (isAttached()) {
            mUIOption.showContent();
        }
    }
}
