/*
 * Fetches the number of compositions being corrected and calls the view's onWorkStart when it is
 * below 5, or onWorkEnd otherwise.
 */
package com.galnerex.composition.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.view.WorkStateView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CorrectNumberPresenter extends XSCommonPresenter<WorkStateView> {

    public void loadCorrectNumber() {
        Api.instance()
                .getCompositionService()
                .getCorrectNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object object) {
                        handleCorrectNumber((BaseEntity<XSCorrectNumbersEntity>) object);
                    }

                    // For example, 4 being corrected gives onWorkStart and 5 gives onWorkEnd.
                    // Failures fall to XSObserver's base onError, since nothing overrides it.
                    public void handleCorrectNumber(BaseEntity<XSCorrectNumbersEntity> response) {
                        if (response.data.correctingNumbers < 5) {
                            showCorrectingView();
                        } else {
                            showCorrectedView();
                        }
                    }
                });
    }

    /**
     * Both view calls are skipped when the response arrives after the view has detached.
     */
    private void showCorrectingView() {
        if (isAttached()) {
            mUIOption.onWorkStart();
        }
    }

    private void showCorrectedView() {
        if (isAttached()) {
            mUIOption.onWorkEnd();
        }
    }
}
