/*
 * Fetches a finished composition's detail by result id and category and walks the three-level
 * content array for picture, question name, explanation and the answer of the stitle_type 3 item.
 * It shows those, then parses the answer's quality JSON into word segments with their recorded
 * statuses and shows the flagged ones. Segment selection uses the same X_SELECT / X_NO_SELECT
 * toggling keyed on selectedPosition as the correction screen. A redo request can also be sent,
 * and server code 3001 opens a dialog instead of the normal error path. Each request shows loading
 * first and hides it on every outcome.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.WordSegment;
import com.galnerex.composition.entity.WordSegment.WordState;
import com.galnerex.composition.parser.CorrectionSegmenter;
import com.galnerex.composition.view.CompositionResultView;
import com.example.ui.util.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositionDetailPresenter extends XSCommonPresenter<CompositionResultView> {

    /**
     * Used as the key for both the detail and redo requests.
     */
    private String resultId;
    private String category;
    /**
     * Filled from data.memo; optString yields "" when it is missing.
     */
    private String memo;
    /**
     * Null until parseCorrectInfo finds a correctInfo array.
     */
    private List<WordSegment> entities;
    private int selectedPosition = -1;
    private String title;
    /**
     * From redo_state, defaulting to 0 when absent.
     */
    private int redoState;

    public CompositionDetailPresenter(Intent intent) {
        this.resultId = intent.getStringExtra("composition_work_score_detail.result_id");
        this.category = intent.getStringExtra("composition_work_scoredetail.category");
        this.title = intent.getStringExtra("composition_work_scoredetail.title");
    }

    public void loadCompositionDetail() {
        showLoading();
        // Request parameters come from WorkSubmitHelper.getParamsMap built on resultId and
        // category.
        Map<String, Object> hashMap = WorkSubmitHelper.getParamsMap(resultId, category);
        Api.instance().getTaskService().getCompleteCompositionDetail(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver() {
            @Override
            public void onNext(Object object) {
                // This service emits the raw response as a String, which is parsed by hand below.
                handleDetailResponse((String) object);
            }


            public void handleDetailResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject = jsonObject.getJSONObject("data");
                    redoState = jsonObject.optInt("redo_state", 0);
                    memo = jsonObject.optString("memo");
                    JSONArray contentArray = jsonObject.getJSONArray("content");
                    String img = "";
                    String title = "";
                    String explained = "";
                    String jsonInfo = "";
                    String score = "";
                    // content nests three arrays with objects at the bottom. For example,
                    // [[[{"qname":"Q"},{"stitle_type":3,"answer":{...}}]]] visits two objects.
                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONArray parent = contentArray.getJSONArray(i);
                        for (int j = 0; j < parent.length(); j++) {
                            JSONArray child = parent.getJSONArray(j);
                            for (int k = 0; k < child.length(); k++) {
                                JSONObject child2 = child.getJSONObject(k);
                                // A later stitle_type 3 item with an answer overwrites an earlier
                                // one's quality and score; getString throws when either is
                                // missing, which aborts the whole parse.
                                if (child2.has("stitle_type") && child2.getInt("stitle_type") == 3) {
                                    if (child2.has("answer")) {
                                        JSONObject answer = child2.getJSONObject("answer");
                                        jsonInfo = answer.getString("quality");
                                        score = answer.getString("score");
                                    }
                                }
                                if (child2.has("pic")) {
                                    String tempImg = child2.getString("pic");
                                    // Empty strings are skipped, so the last non-empty pic, qname
                                    // and explained win; a later "" never clears an earlier value.
                                    if (!TextUtils.isEmpty(tempImg)) {
                                        img = tempImg;
                                    }
                                }
                                if (child2.has("qname")) {
                                    String tempTitle = child2.getString("qname");
                                    if (!TextUtils.isEmpty(tempTitle)) {
                                        title = tempTitle;
                                    }
                                }
                                if (child2.has("explained")) {
                                    String tempExplained = child2.getString("explained");
                                    if (!TextUtils.isEmpty(tempExplained)) {
                                        explained = tempExplained;
                                    }
                                }
                            }
                        }
                    }
                    // The local title (the qname) goes out as title, while the Intent title is
                    // passed as the work name.
                    showDetail(img, title, explained, score, memo, CompositionDetailPresenter.this.title, redoState);
                    // When no stitle_type 3 answer was found, jsonInfo stays "" and this throws
                    // after showDetail has already run, so the segment list is never shown.
                    parseCorrectInfo(jsonInfo);
                    filterSelectedEntities();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sits outside the try, so loading ends after both a successful parse and a
                // JSONException.
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
            }
        });

    }

    /**
     * The quality string holds the same composResponse/correctInfo object that
     * CompositionCorrectPresenter submits. Segments are built with the flag set to true, and
     * without a correctInfo key entities and the list stay as they were.
     */
    private void parseCorrectInfo(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // getJSONObject throws when composResponse is missing.
        String composResponseJson = jsonObject.getJSONObject("composResponse").toString();
        if (jsonObject.has("correctInfo")) {
            String correctInfoJson = jsonObject.getJSONArray("correctInfo").toString();
            if (!TextUtils.isEmpty(correctInfoJson)) {
                List<XSCorrectInfoEntity> correctInfo = new Gson().fromJson(correctInfoJson, new TypeToken<List<XSCorrectInfoEntity>>() {

                }.getType());
                // A fresh segmenter is created on each parse; nothing is kept between loads.
                CorrectionSegmenter CorrectionSegmenter = new CorrectionSegmenter();
                entities = CorrectionSegmenter.buildSegments(composResponseJson, true);
                if (ListUtils.isNotEmpty(correctInfo)) {
                    CorrectionSegmenter.applyCorrectStatus(entities, correctInfo);
                }
                if (isAttached()) {
                    mUIOption.showSentenceList(entities);
                }
            }
        }
    }


    private void filterSelectedEntities() {
        if (ListUtils.isNotEmpty(entities)) {
            List<WordSegment> temp = new ArrayList<>();
            for (WordSegment entity : entities) {
                if (entity.selected) {
                    temp.add(entity);
                }
            }
            showFilteredList(temp);
        }
    }


    /**
     * Accepting sets CORRECT_SELECT with original text, and refusing sets REFUSE_SELECT with
     * answer, for flagged segments only. The view refreshes either way.
     */
    public void selectCorrectOption(boolean isCorrect, int editPosition) {
        if (ListUtils.isValidIndex(entities, editPosition)) {
            WordSegment entity = entities.get(editPosition);
            if (entity.selected) {
                entity.state = isCorrect ? WordState.CORRECT_SELECT : WordState.REFUSE_SELECT;
                entity.text = isCorrect ? entity.original : entity.answer;
            }
            notifyItemsChanged();
        }
    }

    /**
     * Requires a parsed detail; entities is still null before correctInfo has been found.
     */
    public int getEntityCount() {
        return entities.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearSelectedPosition() {
        selectedPosition = -1;
    }

    /**
     * Clears the highlight state but keeps selectedPosition, so selectItem on the same index is
     * then ignored.
     */
    public void resetSelection() {
        deselectCurrent();
        notifyItemsChanged();
    }


    /**
     * Clears the old index before selectedPosition is overwritten, because deselectCurrent reads
     * it; a repeated tap on the same position does nothing.
     */
    public void selectItem(WordSegment selectedEntity, int position) {
        if (selectedPosition != position) {
            deselectCurrent();
            selectAt(position);
            notifyItemsChanged();
            notifyCorrectStateChanged();
            showEntityDetail(selectedEntity);
            selectedPosition = position;
        }
    }

    /**
     * Turns the highlighted segment's X_SELECT back into X_NO_SELECT and leaves other states
     * alone.
     */
    private void deselectCurrent() {
        if (ListUtils.isValidIndex(entities, selectedPosition)) {
            WordSegment selectedEntity = entities.get(selectedPosition);
            WordState state = selectedEntity.state;
            switch (state) {
                case CORRECT_SELECT: {
                    selectedEntity.state = WordState.CORRECT_NO_SELECT;
                    break;
                }
                case ERROR_SELECT: {
                    selectedEntity.state = WordState.ERROR_NO_SELECT;
                    break;
                }
                case REFUSE_SELECT: {
                    selectedEntity.state = WordState.REFUSE_NO_SELECT;
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Turns X_NO_SELECT at the given index into X_SELECT; an out-of-range index is ignored.
     */
    private void selectAt(int position) {
        if (ListUtils.isValidIndex(entities, position)) {
            WordSegment selectedEntity = entities.get(position);
            WordState state = selectedEntity.state;
            switch (state) {
                case CORRECT_NO_SELECT: {
                    selectedEntity.state = WordState.CORRECT_SELECT;
                    break;
                }
                case ERROR_NO_SELECT: {
                    selectedEntity.state = WordState.ERROR_SELECT;
                    break;
                }
                case REFUSE_NO_SELECT: {
                    selectedEntity.state = WordState.REFUSE_SELECT;
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void requestRedoCategory() {
        showLoading();
        HashMap<String, Object> hashMap = new HashMap<>();
        // The redo request needs only the result id.
        hashMap.put("result_id", this.resultId);
        Api.instance().getTaskService().requestRedoCategoryTask(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver() {
            @Override
            public void onNext(Object object) {
                handleRedoResponse((BaseEntity<XSRedoEntity>) object);
            }

            public void handleRedoResponse(BaseEntity<XSRedoEntity> response) {
                // The redo data is handed to the view together with this screen's category.
                showRedoInfo(response.data);
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden before the branch below, so it clears whether the dialog or
                // the base handler runs.
                hideLoading();
                if (e instanceof XSServerException) {
                    XSServerException xse = (XSServerException) e;
                    // Server code 3001 opens the redo dialog. Every other error reaches the base
                    // handler.
                    if (xse.code == 3001) {
                        showRedoDialog();
                    } else {
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }
        });
    }

    private void showRedoDialog() {
        if (isAttached()) {
            mUIOption.onComplete();
        }
    }

    private void showRedoInfo(XSRedoEntity data) {
        if (isAttached()) {
            mUIOption.showRedoEntity(data, category);
        }
    }

    /**
     * Loading start and end reach the view as showEmpty and showNetworkError; every helper drops
     * the call once the view is detached.
     */
    private void showLoading() {
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.showNetworkError();
        }
    }

    /**
     * Called with memo in the correctResult slot and the Intent title as workName.
     */
    private void showDetail(String img, String title, String explained, String score, String correctResult, String workName, int redoState) {
        if (isAttached()) {
            mUIOption.showScoreResult(img, title,explained, score, correctResult, workName,redoState);
        }
    }


    private void notifyItemsChanged() {
        if (isAttached()) {
            mUIOption.showProgress();
        }
    }

    private void notifyCorrectStateChanged() {
        if (isAttached()) {
            mUIOption.hideProgress();
        }
    }

    private void showEntityDetail(WordSegment selectedEntity) {
        if (isAttached()) {
            mUIOption.showSentence(selectedEntity);
        }
    }

    private void showFilteredList(List<WordSegment> data) {
        if (isAttached()) {
            mUIOption.appendSentenceList(data);
        }
    }
}
