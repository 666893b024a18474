package com.ixnevel.mockexam.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * 旧版试卷原始数据的解析。
 */
public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Parses the paper view answer {"status":..,"data":{paper tree}} into its root node; the body
     * may also be the bare tree. Returns null when the text is not a paper.
     */
    public static TestPaperEntity analysisTestPager(String value) {
        try {
            JsonElement root = JsonParser.parseString(value);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement data = object.has("data") ? object.get("data") : object;
            if (data == null || !data.isJsonObject()) {
                return null;
            }
            return new Gson().fromJson(data, TestPaperEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
