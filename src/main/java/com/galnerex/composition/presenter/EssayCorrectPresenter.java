/*
 * Sends a typed essay to a remote correction service and routes the reply to a
 * CompositionDetailView. submitEssay checks the text and marks the start with
 * setSubmitting(false). If no warrant is cached in warrantId, it first obtains one through
 * requestAuth. dispatchCorrection then picks the homework request (submitFixEssay) or the practice
 * request (submitGecEssay), based on the isWork flag read from the launching Intent. Depending on
 * the reply, the code shows a message, displays the correction, submits homework through
 * WorkSubmitHelper, or saves a practice result with the composition service. Each path that began
 * with setSubmitting(false) ends with setSubmitting(true).
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.MD5Tools;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.Annotation2;
import com.galnerex.composition.callback.ResultCallback;
import com.galnerex.composition.parser.CorrectionHttpClient;
import com.galnerex.composition.parser.CorrectionJsonParser;
import com.galnerex.composition.view.CompositionDetailView;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EssayCorrectPresenter extends XSCommonPresenter<CompositionDetailView> {

    /**
     * workData is null when the Intent lacks the parcelable extra, and essayId then stays null as
     * well.
     */
    private CompositionWorkDataEntity workData;
    /**
     * Defaults to false when the extra is absent, which routes submissions to the practice
     * request.
     */
    private boolean isWork;
    private String essayId;

    public EssayCorrectPresenter(Intent intent) {
        workData = intent.getParcelableExtra("com.galnerex.composition.xseditcompositionactivity.composition.entity");
        isWork = intent.getBooleanExtra("com.galnerex.composition.xseditcompositionactivity.composition.iswork", false);
        if (workData != null) {
            essayId = workData.compositionId;
        }
    }

    public CompositionWorkDataEntity getWorkData() {
        return workData;
    }

    public boolean isWork() {
        return isWork;
    }

    /**
     * 参数按key=value排序后以&拼接，再做MD5签名
     */
    private static String buildSign(HashMap<String, String> map) {
        // Example: {"b":"2","a":"1"} gives the entries "b=2" and "a=1", sorted to "a=1","b=2" and
        // joined as "a=1&b=2&". The trailing "&" is cut before "a=1&b=2" is hashed. Sorting
        // compares whole "key=value" strings, not keys alone.
        List<String> keys = new ArrayList<>();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            keys.add(entry.getKey() + "=" + entry.getValue());
        }

        Collections.sort(keys);

        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(key).append("&");
        }
        // The map must be non-empty. With no entries the builder is empty and substring(0, -1)
        // throws.
        return MD5Tools.getMD5Str(builder.toString().substring(0, builder.toString().length() - 1));
    }


    /**
     * The signature covers app_id, timestamp, user_id, the fixed client IP and app_secret.
     * request_sign is added afterwards, so it is not part of what is hashed, and all six fields
     * are posted.
     */
    private void requestAuth(final String essay) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", AppConfig.getInstance().getEngineAppKey());
        // The timestamp is in seconds, not milliseconds: 12345678 ms becomes "12345".
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("user_id", UserInfoManager.getInstance().getUserId());
        map.put("user_client_ip", "127.0.0.1");
        String appSecretKey = AppConfig.getInstance().getEngineAppSecret();
        map.put("app_secret", appSecretKey);
        String reqSign = buildSign(map);
        map.put("request_sign", reqSign);

        String authUrl = "https://api.eval-service.example/api/v3/authorize";
        CorrectionHttpClient.postAsync(authUrl, map, new ResultCallback() {
            @Override
            public void onResult(String data) {
                // A true isSuccess is handled as the failing case here: the parsed message is
                // shown and the busy state ends without any correction request.
                if (CorrectionJsonParser.isSuccess(data)) {
                    String message = CorrectionJsonParser.parseErrorMessage(data);
                    showMessage(message);
                    setSubmitting(true);
                } else {
                    Annotation2 ann = CorrectionJsonParser.parseWarrant(data);
                    if (ann != null) {
                        // The warrant is cached on the presenter, so later submitEssay calls skip
                        // this request and reuse it.
                        warrantId = ann.text;
                        dispatchCorrection(essay);
                    } else {
                        showMessage("获取鉴权信息失败...");
                        setSubmitting(true);
                    }
                }
            }

            @Override
            public void onComplete() {
                showMessage("验证信息获取失败");
                setSubmitting(true);
            }
        });
    }

    /**
     * Empty until requestAuth parses a warrant; nothing in this class resets it once it is set.
     */
    private String warrantId;

    public void submitEssay(String essay) {
        // essay must be non-null because trim is called on it. Whitespace-only text counts as
        // empty, so it starts no request and does not change the busy state.
        if (TextUtils.isEmpty(essay.trim())) {
            showMessage("请先输入作文再批改");
        } else {
            // Marks the start of a submission; every path from here on ends with
            // setSubmitting(true).
            setSubmitting(false);
            if (TextUtils.isEmpty(warrantId)) {
                /**
                 * 尚无鉴权信息，先请求鉴权
                 */
                requestAuth(essay);
            } else {
                /**
                 * 已有鉴权信息，直接调用评测接口
                 */
                dispatchCorrection(essay);
            }
        }
    }

    private void dispatchCorrection(String essay) {
        if (isWork()) {
            /**
             * 评测接口,用于作业提交
             */
            submitFixEssay(essay);
        } else {
            /**
             * gec评测接口,用于练习
             */
            submitGecEssay(essay);
        }
    }

    /**
     * Homework variant: adds question_type "fix" and essay_id to the common app_id, warrant_id,
     * user_id and essay_content fields.
     */
    private void submitFixEssay(String essay) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", AppConfig.getInstance().getEngineAppKey());
        map.put("warrant_id", warrantId);
        map.put("user_id", UserInfoManager.getInstance().getUserId());
        map.put("question_type", "fix");
        map.put("essay_content", essay);
        map.put("essay_id", essayId);

        String essayUrl = "https://api.eval-service.example/api/v3/essayEvalute";
        CorrectionHttpClient.postAsync(essayUrl, map, new ResultCallback() {
            @Override
            public void onResult(String data) {
                // There are three outcomes, each ending the busy state. A true isSuccess shows the
                // parsed error message. hasNoErrors submits the work with the parsed total score.
                // Otherwise the correction is displayed with the score and the warrant.
                if (CorrectionJsonParser.isSuccess(data)) {
                    String message = CorrectionJsonParser.parseErrorMessage(data);
                    showMessage(message);
                    setSubmitting(true);
                } else if (CorrectionJsonParser.hasNoErrors(data, isWork())) {
                    String totalScore = CorrectionJsonParser.parseTotalScore(data);
                    submitWork(totalScore, data);
                    setSubmitting(true);
                } else {
                    String score = CorrectionJsonParser.parseTotalScore(data);
                    showCorrection(score, data, warrantId);
                    setSubmitting(true);
                }
            }

            @Override
            public void onComplete() {
                showMessage("作文纠错失败");
                setSubmitting(true);
            }
        });
    }

    /**
     * Practice variant: sends no question_type or essay_id, and the displayed correction gets an
     * empty score.
     */
    private void submitGecEssay(String essay) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", AppConfig.getInstance().getEngineAppKey());
        map.put("warrant_id", warrantId);
        map.put("user_id", UserInfoManager.getInstance().getUserId());
        map.put("essay_content", essay);

        String essayUrl = "https://api.eval-service.example/api/v3/essayEvaluteGec";
        CorrectionHttpClient.postAsync(essayUrl, map, new ResultCallback() {
            @Override
            public void onResult(String data) {
                if (CorrectionJsonParser.isSuccess(data)) {
                    String message = CorrectionJsonParser.parseErrorMessage(data);
                    showMessage(message);
                    setSubmitting(true);
                } else if (CorrectionJsonParser.hasNoErrors(data, isWork())) {
                    // setSubmitting(true) is left to uploadCorrectedEssay's observer, which calls
                    // it once the save request answers.
                    uploadCorrectedEssay(data);
                } else {
                    showCorrection("", data, warrantId);
                    setSubmitting(true);
                }
            }

            @Override
            public void onComplete() {
                showMessage("作文纠错失败");
                setSubmitting(true);
            }
        });
    }

    /**
     * body is the service's raw reply. It is wrapped as composResponse next to an always-empty
     * correctInfo array ("[]") and type "android", which is the layout CorrectRecordPresenter
     * parses.
     */
    private void submitWork(final String score, final String body) {
        List<XSCorrectInfoEntity> infos = new ArrayList<>();
        String str = "";
        JSONObject json = new JSONObject();
        try {
            Gson gson = new Gson();
            String infoJson = gson.toJson(infos);
            json.put("composResponse", new JSONObject(body));
            json.put("correctInfo", new JSONArray(infoJson));
            json.put("type", "android");
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage("json解析异常，请联系运维人员");
        }
        // WorkSubmitHelper drives the dialogs and loading through these callbacks. Each callback
        // maps to one view method through a helper that checks isAttached.
        WorkSubmitHelper.submitCompositionWork(workData, score, str, new WorkSubmitHelper.OnCompositionWorkSubmitListener() {
            @Override
            public void showWorkDeleteDialig() {
                showDeleteDialog();
            }

            @Override
            public void showWorkRedoDialig(String warnMsg) {
                showRedoDialog(warnMsg);
            }

            @Override
            public void showLoadingDialog() {
                showSubmitLoading();
            }

            @Override
            public void closeLoadingDialog() {
                hideSubmitLoading();
            }

            @Override
            public void submitComplete() {
                showSubmitComplete();
            }
        });
    }

    private void uploadCorrectedEssay(final String data) {
        // A reply that is not a JSON object leaves json empty, and "{}" is still sent as
        // body_text.
        JSONObject json = new JSONObject();
        try {
            json.put("composResponse", new JSONObject(data));
            json.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("body_text", json.toString());
        // Every practice save sends c_id "0".
        map.put("c_id", "0");
        Api.instance().getCompositionService()
                .submit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitEntity> entity) {
                        handleSubmit(entity);
                    }

                    public void handleSubmit(BaseEntity<XSSubmitEntity> entity) {
                        // Re-runs hasNoErrors on the original correction data, not on the save
                        // response. The saved result is then shown through the view's
                        // showDetailError.
                        if (CorrectionJsonParser.hasNoErrors(data, isWork())) {
                            showWorkSaved(data);
                        }
                        setSubmitting(true);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        setSubmitting(true);
                    }
                });
    }

    /**
     * Each view helper forwards to one CompositionDetailView method only while the view is
     * attached. For example, showMessage goes to showDetailTitle and setSubmitting goes to
     * setDetailLoading.
     */
    private void showCorrection(String score, String result, String warrant) {
        if (isAttached()) {
            mUIOption.showDetailScore(score, result, warrant);
        }
    }

    private void showMessage(String message) {
        if (isAttached()) {
            mUIOption.showDetailTitle(message);
        }
    }

    private void showWorkSaved(String result) {
        if (isAttached()) {
            mUIOption.showDetailError(result);
        }
    }

    /**
     * Called with false when a submission starts and with true on every finishing path.
     */
    private void setSubmitting(boolean submitting) {
        if (isAttached()) {
            mUIOption.setDetailLoading(submitting);
        }
    }

    /**
     * 展示提交loading
     */
    private void showSubmitLoading() {
        // Maps to showDetailEmpty; hideSubmitLoading maps to showDetailProgress.
        if (isAttached()) {
            mUIOption.showDetailEmpty();
        }
    }

    /**
     * 结束提交loading
     */
    private void hideSubmitLoading() {
        if (isAttached()) {
            mUIOption.showDetailProgress();
        }
    }

    /**
     * 提交结果处理
     */
    private void showSubmitComplete() {
        if (isAttached()) {
            // Passes the same workData object that was read from the Intent.
            mUIOption.showDetailData(workData);
        }
    }

    /**
     * The delete prompt maps to onDetailRefresh, and the redo prompt maps to showDetailAudio with
     * the warning text.
     */
    private void showDeleteDialog() {
        if (isAttached()) {
            mUIOption.onDetailRefresh();
        }
    }

    private void showRedoDialog(String warnMsg) {
        if (isAttached()) {
            mUIOption.showDetailAudio(warnMsg);
        }
    }

}
