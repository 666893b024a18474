/*
 * Submits a finished dubbing or composition work to the task service in up to three chained
 * requests and reports progress through OnCompositionWorkSubmitListener. Each public submit method
 * builds two maps with getParamsMap: one carries the scored answers, and the other holds only
 * result_id, category and, for dubbing, the upload file id. setCache sends both maps. On success,
 * submitTask posts the smaller map alone. When that response says every task is complete, it adds
 * app_memo to the same map and posts it again through submitAllTasks. The loading dialog is opened
 * before the first request and closed on each path that ends the chain.
 */
package com.ixnevel.corelib.utils;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkSubmitHelper {

    /**
     * Returns a new mutable map on every call, so a caller can fill one copy with answers and keep
     * a second copy small. Null arguments are stored as they are.
     */
    public static Map<String, Object> getParamsMap(String resultId, String category) {
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("result_id", resultId);
        postParams.put("category", category);
        return postParams;
    }

    /**
     * Adds one answer entry keyed question_and_answer[contentId]. For example, contentId 12 gives
     * the key question_and_answer[12]. Its value is a JSONObject holding content_id, score,
     * quality and an empty result.
     */
    private static void addAudioAnswerParams(Map<String, Object> paramsMap, String contentId, String dubbingOverall, String wordJson) {
        JSONObject objectAudio = new JSONObject();
        try {
            objectAudio.put("content_id", contentId);
            // A null or empty score becomes an empty string, so the score field is present
            // whenever the JSON puts succeed.
            String overall_score = "";
            if (!TextUtils.isEmpty(dubbingOverall)) {
                overall_score = dubbingOverall;
            }
            objectAudio.put("score", overall_score);
            String wordJson_string = "";
            if (!TextUtils.isEmpty(wordJson)) {
                wordJson_string = wordJson;
            }

            // quality is sent as nested JSON, not as a string. Text starting with { is parsed as
            // an object, and any other non-empty text as an array. Empty input stays an empty
            // string, and text that is not JSON throws JSONException.
            if (TextUtils.isEmpty(wordJson_string)) {
                objectAudio.put("quality", "");
            } else if (wordJson_string.startsWith("{")) {
                objectAudio.put("quality", new JSONObject(wordJson_string));
            } else {
                objectAudio.put("quality", new JSONArray(wordJson_string));
            }

            objectAudio.put("result", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This put is outside the try, so the entry is added even after a JSON error.
        paramsMap.put("question_and_answer[" + contentId + "]", objectAudio);
    }

    /**
     * Adds one answer entry per subtitle in videoSubtitleList, keyed by that subtitle's
     * vsubtitleId and built the same way as the audio answer. An empty list adds nothing.
     */
    private static void addDubbingAnswerParams(Map<String, Object> paramsMap, VideoDubbingEntity dubbingEntity) {
        try {
            List<VideoLetterEntity> entityList = dubbingEntity.videoSubtitleList;
            for (int i = 0; i < entityList.size(); i++) {

                VideoLetterEntity letterEntity = entityList.get(i);
                String overall = letterEntity.overall;
                String vsubtitleId = letterEntity.vsubtitleId;
                String jsonString = letterEntity.jsonString;

                JSONObject objectDubbing = new JSONObject();
                objectDubbing.put("content_id", letterEntity.vsubtitleId);
                String overall_score = "";
                if (!TextUtils.isEmpty(overall)) {
                    overall_score = overall;
                }
                objectDubbing.put("score", overall_score);

                String wordJson = "";
                if (!TextUtils.isEmpty(jsonString)) {
                    wordJson = jsonString;
                }

                if (TextUtils.isEmpty(wordJson)) {
                    objectDubbing.put("quality", "");
                } else if (wordJson.startsWith("{")) {
                    objectDubbing.put("quality", new JSONObject(wordJson));
                } else {
                    objectDubbing.put("quality", new JSONArray(wordJson));
                }

                objectDubbing.put("result", "");
                paramsMap.put("question_and_answer[" + vsubtitleId + "]", objectDubbing);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The upload file id goes into both maps, while the per-subtitle answers go only into
     * paramsMap.
     */
    public static void submitDubbingWork(VideoDubbingEntity dubbingEntity, String fileId, OnCompositionWorkSubmitListener listener) {
        // The dialog is shown on the caller's thread before any request starts. setCache and
        // submitTask close it when the chain ends.
        if (listener != null) {
            listener.showLoadingDialog();
        }
        Map<String, Object> paramsMap = getParamsMap(dubbingEntity.result, dubbingEntity.category);
        paramsMap.put("dubbing_uploadfile_url", fileId);
        Map<String, Object> getOptions = getParamsMap(dubbingEntity.result, dubbingEntity.category);
        getOptions.put("dubbing_uploadfile_url", fileId);

        addDubbingAnswerParams(paramsMap, dubbingEntity);
        setCache(listener, paramsMap, getOptions);
    }

    /**
     * Builds a single audio answer keyed by the entity's contentId, using the caller's score and
     * word-level JSON.
     */
    public static void submitCompositionWork(CompositionWorkDataEntity mCompositionDataEntity, String dubbingOverall,
                                             String wordJson, OnCompositionWorkSubmitListener listener) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
        Map<String, Object> paramsMap = getParamsMap(mCompositionDataEntity.resultId, mCompositionDataEntity.category);
        Map<String, Object> getOptions = getParamsMap(mCompositionDataEntity.resultId, mCompositionDataEntity.category);

        addAudioAnswerParams(paramsMap, mCompositionDataEntity.contentId, dubbingOverall, wordJson);
        setCache(listener, paramsMap, getOptions);

    }

    /**
     * First request: sends the answer map and the option map together. On success it chains into
     * submitTask with only the option map, and the dialog stays open because submitTask closes it.
     */
    private static void setCache(OnCompositionWorkSubmitListener listener,
                                 Map<String, Object> paramsMap, Map<String, Object> getOptions) {
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, getOptions).subscribeOn(
                Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        submitTask(getOptions, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server code 3001 shows the listener's delete dialog instead of the
                        // default XSObserver handling. Other server codes and non-server errors go
                        // to the superclass handler.
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            switch (code) {
                                case 3001:
                                    if (listener != null) {
                                        listener.showWorkDeleteDialig();
                                    }
                                    break;
                                default:
                                    super.onError(e);
                                    break;
                            }
                        } else {
                            super.onError(e);
                        }
                        // The dialog is closed after the error is handled, because this failure
                        // ends the chain.
                        if (listener != null) {
                            listener.closeLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Second request: posts the option map, and the response's isCompleteAll decides whether a
     * third request follows.
     */
    private static void submitTask(Map<String, Object> paramsMap, OnCompositionWorkSubmitListener listener) {
        Api.instance().getTaskService().submitCategoryTask(paramsMap).subscribeOn(
                Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> entity) {
                        XSSubmitResEntity resEntity = entity.data;
                        // A response with no data closes the dialog without calling
                        // submitComplete.
                        if (resEntity != null) {
                            int totalScore = resEntity.totalScore;
                            boolean isAllOver = resEntity.isCompleteAll;
                            boolean isRedo = resEntity.isRedo();
                            if (isAllOver) {
                                // app_memo is added only when the stored value is non-empty. This
                                // mutates the option map that setCache created.
                                String lastSign = AppConfig.getInstance().getLastSyncTime();
                                if (!TextUtils.isEmpty(lastSign)) {
                                    paramsMap.put("app_memo", lastSign);
                                }
                                // Third request: submitComplete is called only once this request
                                // succeeds.
                                Api.instance().getTaskService().submitAllTasks(paramsMap).subscribeOn(
                                        Schedulers.io()
                                ).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> entity) {
                                                if (listener != null) {
                                                    listener.closeLoadingDialog();
                                                    listener.submitComplete();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                if (e instanceof XSServerException) {
                                                    int code = ((XSServerException) e).code;
                                                    switch (code) {
                                                        case 3001:
                                                            if (listener != null) {
                                                                listener.showWorkDeleteDialig();
                                                            }
                                                            break;
                                                        case 3002://重录
                                                            // Code 3002 passes the exception's result text to
                                                            // showWorkRedoDialig.
                                                            String err = ((XSServerException) e).result;
                                                            if (listener != null) {
                                                                listener.showWorkRedoDialig(err);
                                                            }
                                                            break;
                                                        default:
                                                            super.onError(e);
                                                            break;
                                                    }
                                                } else {
                                                    super.onError(e);
                                                }
                                                if (listener != null) {
                                                    listener.closeLoadingDialog();
                                                }
                                            }
                                        });
                            } else if (listener != null) {
                                listener.closeLoadingDialog();
                                listener.submitComplete();
                            }
                        } else if (listener != null) {
                            listener.closeLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike in setCache, the dialog is closed here before any error dialog is
                        // shown.
                        if (listener != null) {
                            listener.closeLoadingDialog();
                        }
                        if (e instanceof XSServerException) {
                            int code = ((XSServerException) e).code;
                            switch (code) {
                                case 3001:
                                    if (listener != null) {
                                        listener.showWorkDeleteDialig();
                                    }
                                    break;
                                default:
                                    super.onError(e);
                                    break;
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * The submit chain calls every callback except showLoadingDialog on the Android main thread
     * through observeOn.
     */
    public interface OnCompositionWorkSubmitListener {
        void closeLoadingDialog();

        void showWorkDeleteDialig();

        void showWorkRedoDialig(String errMsg);

        void submitComplete();

        void showLoadingDialog();
    }
}
