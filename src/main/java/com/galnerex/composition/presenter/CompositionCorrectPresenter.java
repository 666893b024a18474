/*
 * Turns a correction result handed over in the Intent into a list of word segments, lets the user
 * move a single highlight through that list, and records for each flagged segment whether its
 * suggestion was accepted or refused. The highlight is held in selectedPosition and in each
 * segment's state, where every X_SELECT / X_NO_SELECT pair stands for the same verdict, with or
 * without the highlight. loadEntities must run first; the selection, option and submit methods all
 * do nothing while entities is null or empty. Submission serializes each flagged segment's verdict
 * next to the original result JSON. It then goes either through WorkSubmitHelper, when a score and
 * a work entity were supplied, or through the composition service.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.WordSegment;
import com.galnerex.composition.entity.WordSegment.WordState;
import com.galnerex.composition.parser.CorrectionSegmenter;
import com.galnerex.composition.view.CompositionWorkView;
import com.example.ui.util.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositionCorrectPresenter extends XSCommonPresenter<CompositionWorkView> {

    /**
     * Raw result JSON from the Intent; submitCorrection parses it again as a JSONObject, so any
     * text that is not a JSON object ends in showJsonError rather than a request.
     */
    private String correctResult;
    /**
     * Null until loadEntities runs; every reader guards with isNotEmpty or isValidIndex, so
     * earlier calls are silently ignored.
     */
    private List<WordSegment> entities;
    /**
     * Stays 0 unless the view is attached when loadEntities runs.
     */
    private int selectedCount;
    /**
     * -1 means nothing is highlighted; isValidIndex rejects it, so deselectCurrent is then a
     * no-op.
     */
    private int selectedPosition = -1;
    private boolean canSubmitDirectly;
    private CompositionWorkDataEntity workEntity;
    private String score;
    private CorrectionSegmenter parser;
    /**
     * Statuses recorded earlier; null when the Intent carries no JSON for them.
     */
    private List<XSCorrectInfoEntity> correctInfos;

    public CompositionCorrectPresenter(Intent intent) {
        String correctInfoJson = intent.getStringExtra("composition_error_motify_reocord");
        correctResult = intent.getStringExtra("composition_correct_result");
        score = intent.getStringExtra("composition_correct_score");
        workEntity = intent.getParcelableExtra("composition_correct_entity");
        // TextUtils.isEmpty treats both null and "" as empty, so a missing score always forces the
        // service submission path.
        canSubmitDirectly = !TextUtils.isEmpty(score) && workEntity != null;
        parser = new CorrectionSegmenter();
        if (!TextUtils.isEmpty(correctInfoJson)) {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise drop, so Gson builds XSCorrectInfoEntity objects instead of maps.
            correctInfos = new Gson().fromJson(correctInfoJson, new TypeToken<List<XSCorrectInfoEntity>>() {
            }.getType());
        }
    }

    public boolean isSubmittable() {
        return canSubmitDirectly;
    }

    public String getCorrectResult() {
        return correctResult;
    }

    public String getScore() {
        return score;
    }

    public void loadEntities() {
        // canSubmitDirectly is passed as the parser's flag, so the segments differ between the
        // helper and service flows.
        entities = parser.buildSegments(correctResult, isSubmittable());
        if (ListUtils.isNotEmpty(correctInfos)) {
            // Recorded statuses are laid over the freshly built segments before the view sees
            // them.
            parser.applyCorrectStatus(entities, correctInfos);
        }
        if (isAttached()) {
            // This counts every segment, not only the flagged ones; 12 segments with 3 flagged
            // gives 12.
            selectedCount = entities.size();
            mUIOption.showWorkSentenceList(entities);
        }
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Cards picked after this list position scroll the list 18 items further, so the picked word
     * stays visible above the card.
     */
    public int getScrollThreshold() {
        return 0;
    }

    /**
     * Keeps flagged segments in list order and appends them to the view; when none are flagged, an
     * empty list is still appended.
     */
    public void filterSelectedEntities() {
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


    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Tapping the current position again does nothing. The old index must be cleared before
     * selectedPosition is overwritten, because deselectCurrent reads it. For example, with 2
     * highlighted, tapping 5 turns segment 2 from ERROR_SELECT to ERROR_NO_SELECT and segment 5
     * from CORRECT_NO_SELECT to CORRECT_SELECT, and only then sets selectedPosition to 5.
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
     * Only flagged segments change: accepting sets CORRECT_SELECT and restores original, and
     * refusing sets REFUSE_SELECT and shows answer. The view refreshes even when an unflagged
     * index leaves everything unchanged.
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
     * Forgets the index but leaves that segment in its _SELECT state, unlike resetSelection.
     */
    public void clearSelectedPosition() {
        selectedPosition = -1;
    }

    /**
     * Clears the highlight state but keeps selectedPosition, so a later selectItem on the same
     * position is ignored.
     */
    public void resetSelection() {
        deselectCurrent();
        notifyItemsChanged();
    }

    /**
     * Every flagged segment becomes CORRECT_NO_SELECT with its original text, including the
     * highlighted one, which therefore loses its _SELECT state.
     */
    public void selectAllCorrect() {
        if (ListUtils.isNotEmpty(entities)) {
            for (WordSegment entity : entities) {
                if (entity.selected) {
                    entity.state = WordState.CORRECT_NO_SELECT;
                    entity.text = entity.original;
                }
            }
            notifyItemsChanged();
        }
    }

    /**
     * Builds one record per flagged segment, using startIndex as error_id. Correct states give
     * status 1, error states 0 and refuse states 2. For example, flagged segments at 4, 10 and 17
     * in CORRECT_SELECT, ERROR_NO_SELECT and REFUSE_NO_SELECT become [{4,1},{10,0},{17,2}].
     */
    public void submitCorrection() {
        if (ListUtils.isNotEmpty(entities)) {
            List<XSCorrectInfoEntity> correctInfoList = new ArrayList<>();
            for (WordSegment entity : entities) {
                if (entity.selected) {
                    XSCorrectInfoEntity correctInfo = new XSCorrectInfoEntity();
                    correctInfo.error_id = entity.startIndex;
                    int status;
                    switch (entity.state) {
                        case CORRECT_SELECT:
                        case CORRECT_NO_SELECT: {
                            status = 1;
                            break;
                        }
                        case ERROR_SELECT:
                        case ERROR_NO_SELECT: {
                            status = 0;
                            break;
                        }
                        case REFUSE_NO_SELECT:
                        case REFUSE_SELECT: {
                            status = 2;
                            break;
                        }
                        // Any state outside the six listed is sent as -1.
                        default: {
                            status = -1;
                            break;
                        }
                    }
                    correctInfo.error_status = status;
                    correctInfoList.add(correctInfo);
                }
            }
            // The payload holds composResponse (the parsed result), correctInfo (the status array)
            // and type "android".
            JSONObject jsonObject = new JSONObject();
            try {
                Gson gson = new Gson();
                String correctInfo = gson.toJson(correctInfoList);
                Log.e("XSCorrectPrePresenter", "correctInfo: " + correctInfo);
                // Throws JSONException when correctResult is not a JSON object, which skips both
                // submit paths.
                jsonObject.put("composResponse", new JSONObject(correctResult));
                jsonObject.put("correctInfo", new JSONArray(correctInfo));
                jsonObject.put("type", "android");
                String objStr = jsonObject.toString();
                Log.e("XSCorrectPrePresenter", "objStr: " + objStr);
                // The same payload string goes to whichever path the constructor chose.
                if (canSubmitDirectly) {
                    submitWorkWithHelper(objStr);
                } else {
                    submitCorrectionText(objStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showJsonError("json解析异常，请联系运维人员");
            }
        }
    }

    /**
     * Counts error states across all segments, flagged or not. Any count above zero only asks the
     * view via showErrorTip, and submitCorrection is not called on that path.
     */
    public void confirmSubmitWithErrors() {
        if (ListUtils.isNotEmpty(entities)) {
            // 获取未修改的错句数量
            int errorCount = 0;
            for (WordSegment entity : entities) {
                WordState state = entity.state;
                switch (state) {
                    case ERROR_NO_SELECT:
                    case ERROR_SELECT: {
                        errorCount++;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            if (errorCount > 0) {
                showErrorTip("您还有" + errorCount + "处错误没有修改是否继续提交？");
            } else {
                submitCorrection();
            }
        }
    }

    /**
     * Maps the highlighted segment's X_SELECT state to X_NO_SELECT; states that are not
     * highlighted are left alone, and selectedPosition is not touched.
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
     * The reverse mapping of deselectCurrent: X_NO_SELECT becomes X_SELECT for the given index.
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


    /**
     * Hands the work entity, score and payload to WorkSubmitHelper; each listener callback is
     * forwarded to a view method through the attachment-checked helpers below.
     */
    private void submitWorkWithHelper(String json) {
        WorkSubmitHelper.submitCompositionWork(workEntity, score, json, new WorkSubmitHelper.OnCompositionWorkSubmitListener() {

            @Override
            public void showWorkDeleteDialig() {
                showWorkDeleted();
            }

            @Override
            public void showWorkRedoDialig(String message) {
                showWorkRedo(message);
            }

            @Override
            public void showLoadingDialog() {
                showLoadingText("上传中...");
            }

            @Override
            public void closeLoadingDialog() {
                hideLoading();
            }

            @Override
            public void submitComplete() {
                showSubmitted();
            }
        });
    }

    /**
     * Like every helper below, this drops the call when the view has already been detached, so
     * late network callbacks do not touch a dead view.
     */
    private void showSubmitted() {
        if (isAttached()) {
            mUIOption.showWorkData(workEntity);
        }
    }

    private void showWorkDeleted() {
        if (isAttached()) {
            mUIOption.hideWorkLoading();
        }
    }

    private void showWorkRedo(String message) {
        if (isAttached()) {
            mUIOption.showWorkImage(message);
        }
    }

    private void showErrorTip(String message) {
        if (isAttached()) {
            mUIOption.showWorkTitle(message);
        }
    }

    private void showLoadingText(String message) {
        if (isAttached()) {
            mUIOption.showWorkError(message);
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.showWorkEmpty();
        }
    }

    private void showJsonError(String message) {
        if (isAttached()) {
            mUIOption.showWorkAudio(message);
        }
    }

    private void onSubmitSuccess() {
        if (isAttached()) {
            mUIOption.showWorkLoading();
        }
    }


    @SuppressWarnings("unchecked")
    private void submitCorrectionText(String body) {
        // The service expects the payload as body_text, with c_id fixed to "0".
        HashMap<String, Object> params = new HashMap<>();
        params.put("body_text", body);
        params.put("c_id", "0");

        // The request runs on the io scheduler and results arrive on the main thread, so view
        // calls happen on the UI thread.
        Api.instance().getCompositionService().submit(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver() {

                    @Override
                    public void onNext(Object t) {
                        // The response body is never read; any onNext counts as success.
                        handleSubmitResponse((BaseEntity<XSSubmitEntity>) t);
                    }

                    public void handleSubmitResponse(BaseEntity<XSSubmitEntity> response) {
                        onSubmitSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures get only XSObserver's base handling; no presenter view method
                        // is called.
                        super.onError(e);
                    }
                });


    }

    private void showFilteredList(List<WordSegment> data) {
        if (isAttached()) {
            mUIOption.appendWorkSentenceList(data);
        }
    }

    private void notifyItemsChanged() {
        if (isAttached()) {
            mUIOption.onWorkRefresh();
        }
    }

    private void notifyCorrectStateChanged() {
        if (isAttached()) {
            mUIOption.onWorkComplete();
        }
    }

    private void showEntityDetail(WordSegment selectedEntity) {
        if (isAttached()) {
            mUIOption.showWorkSentence(selectedEntity);
        }
    }
}
