/*
 * Builds request parameter maps for submitting answers and results, and routes the user after an
 * answer report. Every putQuestionAnswer overload and putQuestionAnswerNoPreview funnel into the
 * seven-argument form, which writes one JSON object per question into a map the caller supplies.
 * createResultParams, createResultParamsWithMemo, putCategory and createLessonParams build or
 * extend maps of result and lesson fields. createResultParamsWithMemo and createLessonParams also
 * add the stored sync time as app_memo when it is non-empty. reportAction either opens the
 * answer-details page with the detail object or caches the detail and opens a page chosen by
 * actionCode.
 */
package com.galnerex.interactive.report;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.RouterPrefs;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.common.entity.InteractiveAnswerDetail;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:请求参数组装工具类
 */
public class AnalyticsParams {

    /**
     * 根据跳转类型处理答题结果。
     *
     * @param actionType       跳转类型，为 1 时直接交给 AppRouter 处理，否则先写入缓存再按 actionCode 跳转.
     * @param actionCode       跳转到那个activity.
     * @param reportErrContent 异常信息.
     * @param actionParams     跳转所需的参数。
     */
    public static void reportAction(int actionType, int actionCode, String reportErrContent, String actionParams) {
        // The detail is built from the parameters and the code with three empty strings, and the
        // error text is set on it afterwards.
        InteractiveAnswerDetail answerDetail = InteractiveAnswerDetail.create(actionParams, actionCode, "", "", "");
        answerDetail.errContent = reportErrContent;
        // Type 1 passes the detail straight to the details page and skips caching. Any other type
        // stores the detail through IntentUtils before the switch, so it is cached even when
        // actionCode matches no case and no page opens.
        if (actionType == 1) {
            AppRouter.getInstance().openInteractiveAnswerDetails(answerDetail);
        } else {
            IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(answerDetail);
            switch (actionCode) {
                // Codes 180, 182 and 183 all open the close task, and 184 and 185 both open the
                // completion task; only 186 passes the detail object to the page it opens.
                case 4:
                    AppRouter.getInstance().openJobTaskRolePlay();
                    break;
                case 180:
                    AppRouter.getInstance().openJobTaskClose();
                    break;
                case 182:
                    AppRouter.getInstance().openJobTaskClose();
                    break;
                case 183:
                    AppRouter.getInstance().openJobTaskClose();
                    break;
                case 184:
                    AppRouter.getInstance().openJobTaskCompletion();
                    break;
                case 185:
                    AppRouter.getInstance().openJobTaskCompletion();
                    break;
                case 186:
                    AppRouter.getInstance().openJobTaskWriting(answerDetail);
                    break;
                case 200:
                    AppRouter.getInstance().openJobTaskOpenQuestion();
                    break;
            }

        }
    }


    /**
     * 组装试题对应答案的数据
     *
     * @param map                httpParams
     * @param content_id         试题ID
     * @param score              分数
     * @param key                评测key
     * @param result             答案文本
     * @param isGoNext           是否点击下一个
     * @param needPreviewForProd 是否需要预览参数
     */
    public static Map<String, Object> putQuestionAnswer(
            Map<String, Object> map,
            String content_id, String score, String key,
            String result, boolean isGoNext, boolean needPreviewForProd) {
        JSONObject jsonObject = new JSONObject();
        // If a put or a parse throws, the exception is only printed and the partly filled object
        // is still stored: a key such as "abc" fails after content_id and score are set, so
        // quality, result and isClickNext are missing.
        try {
            jsonObject.put("content_id", content_id);
            jsonObject.put("score", TextUtils.isEmpty(score) ? "" : score);
            // An empty key gives "". A key starting with "{" is parsed as a JSONObject and
            // anything else as a JSONArray, so "[1,2]" becomes an array while "abc" throws.
            jsonObject.put("quality", TextUtils.isEmpty(key) ? ""
                    : key.startsWith("{") ? new JSONObject(key) : new JSONArray(key));
            jsonObject.put("result", TextUtils.isEmpty(result) ? "" : result);
            jsonObject.put("isClickNext", isGoNext);
            // The isPreview field appears only when the flag is true; false omits it instead of
            // writing false.
            if (needPreviewForProd) {
                jsonObject.put("isPreview", needPreviewForProd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key embeds the id, so content_id "12" gives "question_and_answer[12]" and a repeated
        // id overwrites the earlier entry; the map passed in is changed and returned.
        map.put("question_and_answer[" + content_id + "]", jsonObject);
        return map;
    }


    public static Map<String, Object> putQuestionAnswer(
            Map<String, Object> map,
            String content_id,
            String result, boolean isGoNext) {
        // Sends no score or key and no isPreview, keeping the caller's isGoNext.
        return putQuestionAnswer(map, content_id, "", "", result, isGoNext, false);
    }


    public static Map<String, Object> putQuestionAnswer(
            Map<String, Object> map,
            String content_id,
            String key, String result) {
        // Sends the key and result with isClickNext false.
        return putQuestionAnswer(map, content_id, "", key, result, false, false);
    }

    /**
     * The argument order here is result then content_id, the reverse of the other overloads;
     * swapping them stores the entry under the wrong key.
     */
    public static Map<String, Object> putQuestionAnswer(Map<String, Object> map,
                                                        String result,
                                                        String content_id) {
        return putQuestionAnswer(map, content_id, "", "", result, false, false);
    }

    /**
     * 只带分数和评测key的答案数据，isClickNext 为 false，不带 isPreview 字段
     */
    public static Map<String, Object> putQuestionAnswerNoPreview(Map<String, Object> map,
                                                                 String content_id,
                                                                 String score, String key) {
        // The result field is written as "" in this form.
        return putQuestionAnswer(map, content_id, score, key, "", false, false);
    }

    /**
     * 上传编辑参数 result_id
     * 不需要‘category’的，请使用{@link #createResultParams(String)}
     *
     * @param resultId:恢复缓存结果id[初始状态]
     */
    public static Map<String, Object> createResultParams(String resultId, String category) {
        // The stored result id is read on every call, even when resultId is given.
        String old_result_id = RouterPrefs
                .getInstance(AppConfig.getInstance().getApplication())
                .getXtbcResultId();
        // A null or empty resultId falls back to the stored id: "" with a stored "r7" sends "r7".
        if (TextUtils.isEmpty(resultId)) {
            resultId = old_result_id;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("result_id", resultId);
        map.put("category", category);
        return map;
    }

    public static Map<String, Object> createResultParams(String resultId) {
        // No fallback to the stored id and no category: an empty or null id is sent as given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("result_id", resultId);
        return map;
    }

    public static Map<String, Object> createResultParamsWithMemo(String resultId) {
        Map<String, Object> params = createResultParams(resultId);
        String lastSyncTime = AppConfig.getInstance().getLastSyncTime();
        // app_memo is added only when the last sync time is non-empty.
        if (!TextUtils.isEmpty(lastSyncTime)) {
            params.put("app_memo", lastSyncTime);
        }
        return params;
    }


    public static void putCategory(Map<String, Object> map,
                                   String category) {
        // Changes the given map in place, replacing any category it already holds.
        map.put("category", category);
    }

    /**
     * 上传课时答题参数
     */
    public static Map<String, Object> createLessonParams(AnswerRecord answerRecord) {

        // The answer string is read as a JSON array and its length counted: "[{},{},{}]" gives 3,
        // and an answer that fails to parse leaves 0.
        int contentCount = 0;
        try {
            contentCount = new JSONArray(answerRecord.answer).length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("lessons_id", answerRecord.lessonsId);
        map.put("category", answerRecord.category);
        map.put("aname", answerRecord.aname);
        map.put("start_date", answerRecord.startDate);
        // start_date comes from the record, while end_date is stamped at the moment this map is
        // built.
        map.put("end_date", TimeUtil.getCurrentDateForAnalytics());
        map.put("content_num", contentCount);
        // content_num and ok_num always receive the same count.
        map.put("ok_num", contentCount);
        map.put("unit_id", answerRecord.unitId);
        // The answer is sent as the original string, not as the parsed array.
        map.put("answer", answerRecord.answer);
        String lastSyncTime = AppConfig.getInstance().getLastSyncTime();
        if (!TextUtils.isEmpty(lastSyncTime)) {
            map.put("app_memo", lastSyncTime);
        }
        return map;
    }


}
