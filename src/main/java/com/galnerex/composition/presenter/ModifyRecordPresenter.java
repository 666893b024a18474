/*
 * Loads the edit history of one composition, identified by c_id, and hands the records to a
 * CorrectRecordListView after mapping each body_text into a CorrectResultEntity. showLoading runs
 * before the request, and hideLoading resets it after a result or an error.
 */
package com.galnerex.composition.presenter;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity.CorrentRecord;
import com.ixnevel.corelib.entity.BaseEntity;
import com.example.ui.util.ListUtils;
import com.galnerex.composition.view.CorrectRecordListView;

import java.util.HashMap;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyRecordPresenter extends XSCommonPresenter<CorrectRecordListView> {


    /**
     * ComId is sent as c_id, and the list is read from edit_record rather than correcting_record.
     */
    public void loadModifyRecord(String ComId) {
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("c_id", ComId);
        Api.instance().getCompositionService().getModifyRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCorrectRecordEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCorrectRecordEntity> entity) {
                        handleRecords(entity);
                    }

                    public void handleRecords(BaseEntity<XSCorrectRecordEntity> entity) {
                        Gson gson = new Gson();
                        List<CorrentRecord> list = entity.data.edit_record;
                        // An empty or missing list shows nothing and only resets the loading
                        // state.
                        if (ListUtils.isNotEmpty(list)) {
                            for (CorrentRecord c : list) {
                                // body_text is mapped directly with Gson, with no composResponse
                                // wrapper unpacked as in CorrectRecordPresenter, and correctResult
                                // and infos are left unset.
                                c.correctResultEntity = gson.fromJson(c.body_text, CorrentRecord.CorrectResultEntity.class);
                            }
                            showModifyRecords(list);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        hideLoading();
                    }
                });

    }

    private void showModifyRecords(List<CorrentRecord> list) {
        if (isAttached()) {
            mUIOption.showRecordList(list);
        }
    }

    /**
     * Unlike showModifyRecords, these two helpers call the view without an isAttached check. The
     * loading start maps to showRecordEmpty and its end to showRecordLoading.
     */
    private void showLoading() {
        mUIOption.showRecordEmpty();
    }

    private void hideLoading() {
        mUIOption.showRecordLoading();
    }

}
