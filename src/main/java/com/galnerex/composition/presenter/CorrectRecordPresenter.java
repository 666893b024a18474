/*
 * Loads the user's correction records and, for each one, parses the JSON stored in body_text into
 * typed fields before passing the list to a CorrectRecordView. Each body_text is read as a
 * required composResponse object plus an optional correctInfo array, the same layout
 * EssayCorrectPresenter builds when it saves an essay. Loading is set before the request and reset
 * after the result or an error.
 */
package com.galnerex.composition.presenter;

import com.example.ui.util.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity.CorrentRecord;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.view.CorrectRecordView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CorrectRecordPresenter extends XSCommonPresenter<CorrectRecordView> {

    public void loadCorrectRecords() {
        // The loading start maps to the view's showCorrectEmpty; hideLoading maps to
        // showCorrectLoading.
        showLoading();
        Api.instance().getCompositionService().getCorrectRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCorrectRecordEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCorrectRecordEntity> entity) {
                        handleRecords(entity);
                    }

                    public void handleRecords(BaseEntity<XSCorrectRecordEntity> entity) {
                        try {
                            Gson gson = new Gson();
                            // An empty or missing list skips both the parsing and
                            // showCorrectRecords, so the view only receives the hideLoading call.
                            List<CorrentRecord> list = entity.data.correcting_record;
                            if (ListUtils.isNotEmpty(list)) {
                                for (CorrentRecord c : list) {
                                    String correctInfo = c.body_text;//批改信息在correctInfo字段中
                                    JSONObject jo = new JSONObject(correctInfo);
                                    // getJSONObject throws if composResponse is absent. Each
                                    // record keeps both the Gson-mapped entity and the
                                    // re-serialized JSON string.
                                    String correctResult = jo.getJSONObject("composResponse").toString();
                                    c.correctResultEntity = gson.fromJson(correctResult, CorrentRecord.CorrectResultEntity.class);
                                    c.correctResult = correctResult;
                                    // correctInfo is optional: the body_text built by
                                    // EssayCorrectPresenter.uploadCorrectedEssay has only
                                    // composResponse and type, so infos and infoStr stay unset for
                                    // such records.
                                    if (jo.has("correctInfo")) {
                                        String str = jo.getJSONArray("correctInfo").toString();
                                        c.infos = gson.fromJson(str, new TypeToken<List<XSCorrectInfoEntity>>() {
                                        }.getType());
                                        c.infoStr = str;
                                    }
                                }
                                showCorrectRecords(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    private void showCorrectRecords(List<CorrentRecord> list) {
        if (isAttached()) {
            mUIOption.showCorrectRecords(list);
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showCorrectEmpty();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.showCorrectLoading();
        }
    }
}
