/*
 * Loads the practice record list a page at a time for a refreshable, load-more view. pageIndex and
 * hasMore persist across calls: a refresh restarts at page 1, and a load-more moves to the next
 * page unless the last page came back short. A failed load-more steps pageIndex back, so a retry
 * asks for the same page again.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.galnerex.practive.ui.practice.PracticeRecordView;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PracticeRecordPresenter extends XSCommonPresenter<PracticeRecordView> {
    /**
     * Pages are numbered from 1; hasMore turns false after a page with fewer than 20 items.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;

    public void loadRecords(final boolean refresh) {
        // Once a short page has been seen, a load-more makes no request and only clears the
        // loading state.
        if (!refresh && !hasMore) {
            hideLoading();
            return;
        }

        if (refresh) {
            pageIndex = 1;
        } else {
            // pageIndex advances before the request and is restored if the request fails.
            pageIndex += 1;
        }

        Api.instance()
                .getPracticeService()
                .getPracticeRecordList(
                        String.valueOf(pageIndex), "1"
                )
                .map(PracticeRecordMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object o) {
                        PracticeRecordEntity recordEntity = (PracticeRecordEntity) o;
                        handleRecords(recordEntity);
                    }

                    private void handleRecords(PracticeRecordEntity recordEntity) {
                        int total = recordEntity.total;
                        List<PracticeRecordEntity.PracticeRecordItemBean> data = recordEntity.data;
                        // Twenty is treated as the full page size. Pages of 20, 20 and then 7
                        // items leave hasMore false after the third, while an exact 20 keeps it
                        // true until an empty page arrives.
                        if (data.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }

                        // refresh tells the view whether to replace its rows or append this page.
                        showRecords(data, refresh);
                        hideLoading();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoes the advance: page 3 becomes 4 before the request and returns to 3
                        // on failure. A refresh always sets 1, so it needs no undo.
                        if (!refresh) {
                            pageIndex -= 1;
                        }
                        hideLoading();
                        showLoadError();
                    }

                });
    }

    private void showLoadError() {
        if (isAttached()) {
            mUIOption.hideRecords();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.showEmptyRecords();
        }
    }

    private void showRecords(List<PracticeRecordEntity.PracticeRecordItemBean> data, boolean refresh) {
        if (isAttached()) {
            mUIOption.showRecords(refresh, data);
        }
    }
}
