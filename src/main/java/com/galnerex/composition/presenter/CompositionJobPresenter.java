/*
 * Loads a composition task by result id and category and turns every innermost content object into
 * a WordOption for the view. While doing so it records the id and composition_id of the
 * stitle_type 3 item, which createWorkData later packs with the Intent values. It also fetches how
 * many compositions are being corrected and picks one of two view states by comparing that number
 * with 5.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.galnerex.composition.entity.WordOption;
import com.galnerex.composition.view.CompositionListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositionJobPresenter extends XSCommonPresenter<CompositionListView> {

    private String resultId;
    private String category;
    /**
     * id and compositionId stay null until loadJobDetail meets an stitle_type 3 item, so
     * createWorkData called earlier passes nulls.
     */
    private String id;
    private String compositionId;
    private String title;

    public CompositionJobPresenter(Intent intent) {
        this.resultId = intent.getStringExtra("composition_work_detail.result_id");
        this.title=intent.getStringExtra("composition_work_detail.title");
        this.category = intent.getStringExtra("composition_work_detail.category");
    }

    public void loadJobDetail() {
        showLoading();
        // Unlike the detail screen, this request builds its own category/result_id map.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("category", category);
        hashMap.put("result_id", resultId);
        Api.instance()
                .getTaskService()
                .getJobDetailInfo(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {
                    @Override
                    public void onNext(Object object) {
                        handleJobResponse((String) object);
                    }

                    public void handleJobResponse(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject = jsonObject.getJSONObject("data");
                            JSONArray contentArray = jsonObject.getJSONArray("content");
                            List<WordOption> data = new ArrayList<>();
                            String img = "";
                            String title = "";
                            for (int i = 0; i < contentArray.length(); i++) {
                                JSONArray parent = contentArray.getJSONArray(i);
                                for (int j = 0; j < parent.length(); j++) {
                                    JSONArray child = parent.getJSONArray(j);
                                    for (int k = 0; k < child.length(); k++) {
                                        JSONObject child2 = child.getJSONObject(k);
                                        // A later stitle_type 3 item overwrites the ids taken from
                                        // an earlier one.
                                        if (child2.has("stitle_type") && child2.getInt("stitle_type") == 3) {
                                            id = child2.getString("id");
                                            compositionId = child2.getString("composition_id");
                                        }
                                        // img and title persist across items, so an item without
                                        // pic reuses the previous one. For example,
                                        // {qname:"A",pic:"p"} then {qname:"B"} yields options
                                        // (A,p) and (B,p).
                                        if(child2.has("pic")){
                                            img= child2.getString("pic");
                                        }
                                        if (child2.has("qname")) {
                                            title = child2.getString("qname");
                                        }
                                        if (!TextUtils.isEmpty(title)) {
                                        }
                                        // Adds one option per innermost object, including those
                                        // without a qname, whose title is then "" or the previous
                                        // item's.
                                        data.add(WordOption.create(title,img));
                                    }
                                }

                            }
                            showQuestions(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a successful parse and after a JSONException alike.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }


    @SuppressWarnings("unchecked")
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
     * Combines the Intent's resultId, title and category with the ids captured during
     * loadJobDetail.
     */
    public CompositionWorkDataEntity createWorkData() {
        return CompositionWorkDataEntity.createEntity(resultId, title, category, id, compositionId);
    }

    private void showCorrectingView() {
        if (isAttached()) {
            mUIOption.hideListLoading();
        }
    }

    private void showCorrectedView() {
        if (isAttached()) {
            mUIOption.onListRefresh();
        }
    }

    /**
     * Loading start and end map to the view's showEmptyList and showListLoading; both are skipped
     * once detached.
     */
    private void showLoading() {
        if (isAttached()) {
            mUIOption.showEmptyList();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.showListLoading();
        }
    }

    private void showQuestions(List<WordOption> data) {
        if (isAttached()) {
            mUIOption.showWordList(data);
        }
    }
}
