/*
 * Lets the user pick a textbook version and grade for one book type, starting from the book
 * already in use. loadVersionBooks fetches the version groups, flattens their periods into
 * versionPeriods, flags the period and grade that match the current versionId and bookId, and
 * shows them. selectVersion then moves the period flag within that same list, so it needs a
 * completed load first. saveTextBookVersion sends the chosen grade to the server; on a reply it
 * posts an event and closes the page. View calls go through small helpers that do nothing once the
 * view is detached.
 */
package com.galnerex.practive.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.delegate.PracticePeriod;
import com.galnerex.practive.ui.practice.ChooseBookUI;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChooseBookPresenter extends XSCommonPresenter<ChooseBookUI> {
    /**
     * bookType, versionId and bookId come from the launching intent; versionId and bookId name the
     * book in use and are matched as strings against the server ids.
     */
    private String bookType;
    private String versionId;
    private String bookId;

    /**
     * Copied onto every grade bean during a load, so each grade carries the practice mode.
     */
    private boolean syncClass;
    /**
     * Flattened periods from the last successful load; it is cleared and refilled on each load,
     * and selectVersion edits the select flags in place.
     */
    private List<NewChooseBookEntity.VersionPeriodInfoBean> versionPeriods = new ArrayList<>();

    /**
     * The intent must carry a PracticePeriod under "practice_period" with textBook set, because
     * every field is read from it here.
     */
    public ChooseBookPresenter(Intent intent) {
        PracticePeriod period = intent.getParcelableExtra("practice_period");
        this.bookType = period.bookType;
        this.syncClass = period.byQuestionType;
        this.versionId = period.textBook.getVersion_id();
        this.bookId = period.textBook.getBook_id();
    }

    /**
     * The request runs on the io scheduler and the reply comes back on the main thread;
     * VersionBookMapper unwraps the response to its data list before onNext sees it.
     */
    public void loadVersionBooks() {
        Api.instance()
                .getPracticeService()
                .getVersionBook(bookType)
                .map(VersionBookMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        List<NewChooseBookEntity> list = (List<NewChooseBookEntity>) o;
                        applyVersionBooks(list);
                    }

                    // Flattens all groups into one list: two entities holding 2 and 3 periods give
                    // versionPeriods 5 entries, in server order.
                    private void applyVersionBooks(List<NewChooseBookEntity> list) {
                        versionPeriods.clear();
                        for (NewChooseBookEntity bookEntity : list) {
                            List<NewChooseBookEntity.VersionPeriodInfoBean> info = bookEntity.getVersion_period_info();
                            versionPeriods.addAll(info);
                        }
                        boolean selected = false;
                        for (NewChooseBookEntity.VersionPeriodInfoBean periodIfno : versionPeriods) {
                            List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> grades = periodIfno.getVersion_grades();
                            for (NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean grade : grades) {
                                // Copies the parent period's version fields down to each grade, so
                                // a grade alone holds everything saveTextBookVersion sends.
                                grade.setVersion_id(periodIfno.getVersion_id());
                                grade.setVersion_period(periodIfno.getVersion_period());
                                grade.setVersion_name(periodIfno.getVersion_name());
                                grade.setSynClass(syncClass);
                                // String.valueOf turns the bean ids into strings to compare with
                                // the intent's ids; each pair that matches is flagged, so more
                                // than one match is possible.
                                if (TextUtils.equals(String.valueOf(periodIfno.getVersion_id()), versionId) &&
                                        TextUtils.equals(String.valueOf(grade.getContent_id()), bookId)) {
                                    periodIfno.setSelect(true);
                                    grade.setSelect(true);
                                    selected = true;
                                }
                            }
                        }

                        // If the book in use is no longer listed, the first period is flagged
                        // instead, so a non-empty list always has a selected period.
                        if (!selected && versionPeriods.size() > 0) {
                            versionPeriods.get(0).setSelect(true);
                        }

                        showVersionPeriods(versionPeriods);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Connection failures (library network error, unknown host, timeout) show
                        // the no-network view; any other failure shows the empty state.
                        if (e instanceof XSNetWorkException || e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
                            showNetworkError();
                        } else {
                            showErrorState();
                        }
                    }

                });
    }

    /**
     * Shows the whole period list along with the grades of the first selected period. If none is
     * selected it falls back to the first period's grades, and an empty list shows nothing.
     */
    private void showVersionPeriods(List<NewChooseBookEntity.VersionPeriodInfoBean> list) {
        if (isAttached()) {
            for (NewChooseBookEntity.VersionPeriodInfoBean bean : list) {
                if (bean.isSelect()) {
                    List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> grades = bean.getVersion_grades();
                    mUIOption.showVersionsAndGrades(list, grades);
                    return;
                }
            }
            if (list.size() > 0) {
                List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> grades = list.get(0).getVersion_grades();
                mUIOption.showVersionsAndGrades(list, grades);
            }
        }
    }

    /**
     * Trace with period ids [5, 7, 9], 5 selected, and selectVersion("9"): period 5 is cleared
     * with last=0, period 9 is set with currentIndex=2, and the view gets (0, 2, grades of 9). If
     * no id matches, currentIndex stays 0.
     */
    public void selectVersion(String versionId) {
        int last = 0;
        int currentIndex = 0;
        for (int i = 0; i < versionPeriods.size(); i++) {
            NewChooseBookEntity.VersionPeriodInfoBean bean = versionPeriods.get(i);
            if (bean.isSelect()) {
                if (!TextUtils.equals(versionId, String.valueOf(bean.getVersion_id()))) {
                    bean.setSelect(false);
                    last = i;
                }
            }
            if (TextUtils.equals(versionId, String.valueOf(bean.getVersion_id()))) {
                bean.setSelect(true);
                currentIndex = i;
            }
        }
        if (isAttached()) {
            // Reads versionPeriods by index, so this relies on loadVersionBooks having filled the
            // list.
            NewChooseBookEntity.VersionPeriodInfoBean last_period = versionPeriods.get(currentIndex);
            mUIOption.updateGradeSelection(last,
                    currentIndex,
                    last_period.getVersion_grades());
        }
    }

    /**
     * Sends bookType plus the grade's period, version and content ids, all turned into strings, as
     * the new textbook in use.
     */
    public void saveTextBookVersion(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean) {
        Api.instance()
                .getPracticeService()
                .setUseTextBookVersion(
                        bookType,
                        String.valueOf(bean.getVersion_period()),
                        String.valueOf(bean.getVersion_id()),
                        String.valueOf(bean.getContent_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Any reply that reaches onNext counts as a success; the Boolean payload
                        // is never read.
                        BaseEntity<Boolean> baseEntity = (BaseEntity<Boolean>) o;
                        handleSaveResult(baseEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loading dialog goes away, and the page stays open so
                        // the user can try again.
                        super.onError(e);
                        hideLoading();
                    }

                    private void handleSaveResult(BaseEntity<Boolean> baseEntity) {
                        // Posts event code 70000100 with the bookType so subscribers to that code
                        // can react to the change before the page closes.
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000100, bookType));
                        hideLoading();

                        onSaveSucceeded();
                    }
                });
    }

    /**
     * Like the other helpers below, it touches mUIOption only while the view is attached, so a
     * reply that arrives after detach changes nothing.
     */
    private void hideLoading() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void onSaveSucceeded() {
        if (isAttached()) {
            mUIOption.closePage();
        }
    }

    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.showNoNet();
        }
    }

    private void showErrorState() {
        if (isAttached()) {
            mUIOption.showEmptyState();
        }
    }
}
