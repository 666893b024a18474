package com.ixnevel.mockexam.utils;

import android.text.Html;
import android.text.TextUtils;

import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模考口语题的评测参数。
 */
public class SSoundUtils {

    private SSoundUtils() {
    }

    /**
     * Start parameters for one spoken question: the sentence core type, the reference text (the
     * question's answer, else its plain question text) and the task, paper and problem ids, which
     * the evaluation hands back with its result.
     */
    public static JSONObject galneRexRequestParams1(String taskId, String paperId,
                                                     TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        JSONObject params = new JSONObject();
        String refText = bean.getAnswer();
        if (TextUtils.isEmpty(refText)) {
            String qname = bean.getQname();
            refText = TextUtils.isEmpty(qname) ? "" : Html.fromHtml(qname).toString();
        }
        try {
            params.put("coreType", "en.sent.score");
            params.put("refText", refText.trim());
            params.put("rank", 100);
            params.put("attachAudioUrl", 1);
            params.put("task_id", taskId);
            params.put("paper_id", paperId);
            params.put("problem_id", bean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
