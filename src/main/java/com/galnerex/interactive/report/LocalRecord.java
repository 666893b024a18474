package com.galnerex.interactive.report;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One saved answer of a task, as the answer JSON keeps it:
 * {"content_id": ..., "score": ..., "quality": {...}, "result": ...}. The parse methods turn the
 * whole JSON array into a map by content id; a later entry with the same id wins.
 */
public class LocalRecord {

    public String contentId;
    public String score;
    /**
     * The evaluation result (quality) as JSON text, empty when there is none.
     */
    public String quality;
    /**
     * The answer the user gave (text or option id), empty for spoken answers.
     */
    public String result;

    public String getAnswer() {
        return result;
    }

    /**
     * @return the evaluation result JSON, from which the request id and the recording are read
     */
    public String getResult() {
        return quality;
    }

    public String getScore() {
        return score;
    }

    /**
     * @return the records by content id, or null when json is empty or not an answer array
     */
    public static Map<String, LocalRecord> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            Map<String, LocalRecord> map = new LinkedHashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null || !object.has("content_id")) {
                    continue;
                }
                LocalRecord record = new LocalRecord();
                record.contentId = object.optString("content_id");
                record.score = object.optString("score");
                Object quality = object.opt("quality");
                record.quality = quality == null || quality == JSONObject.NULL ? "" : quality.toString();
                record.result = object.optString("result");
                map.put(record.contentId, record);
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public static Map<String, LocalRecord> parseRecordMap(String json) {
        return parse(json);
    }

    public static Map<String, LocalRecord> parseRecords(String json) {
        return parse(json);
    }

    /**
     * @return true when json holds at least one saved answer
     */
    public static boolean isValid(String json) {
        Map<String, LocalRecord> map = parse(json);
        return map != null && !map.isEmpty();
    }

    @Override
    public String toString() {
        return "LocalRecord{contentId=" + contentId + ", score=" + score + ", result=" + result + "}";
    }
}
