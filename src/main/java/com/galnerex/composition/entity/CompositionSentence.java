/*
 * Parses one sentence of an essay correction result from JSON and orders sentences in reading
 * order. parse reads the paragraph and sentence ids, the original and corrected text, and the
 * "errors" array. Each error entry is itself a positional array and becomes one CompositionError.
 * compareTo passes to compareOrder, so sentence lists can be sorted by paragraph and then by
 * sentence.
 */
package com.galnerex.composition.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：作文句子实体类
 *
 */

public class CompositionSentence implements Comparable {

    // 段落id
    public int paragraphId;
    // 句子id
    public int sentenceId;
    //原始句子
    public String origin;
    // 更正后的句子
    public String correct;
    // 错误
    public List<CompositionError> errors;

    @Override
    public int compareTo(Object compare) {
        return compareOrder((CompositionSentence) compare);
    }

    /**
     * Missing ids read as 0 and missing text reads as "". The object must contain an "errors"
     * array, because its length is read without a check.
     */
    public static CompositionSentence parse(JSONObject jsonObject) {
        CompositionSentence entity = new CompositionSentence();

        int paragraphId = jsonObject.optInt("pare_id");
        int sentenceId = jsonObject.optInt("sent_id");
        String origin = jsonObject.optString("origin");
        String correct = jsonObject.optString("correct");
        JSONArray jsonArray2 = jsonObject.optJSONArray("errors");
        List<CompositionError> errors = new ArrayList<>();
        for (int i = 0; i < jsonArray2.length(); i++) {
            // Defaults that stay when an entry is short: a missing second element leaves position
            // at -1 with no indexes.
            String type = "";
            int position = -1;
            List<Integer> indexes = new ArrayList<>();
            String correctText = "";
            String note = "";
            // Each error is [type, position or index list, correctText, note], and elements past
            // the fourth are ignored. ["substitution", [3,4], "went", "x"] yields indexes [3,4]
            // and position -1.
            JSONArray error = jsonArray2.optJSONArray(i);
            for (int j = 0; j < error.length(); j++) {
                Object object = error.opt(j);
                if (j == 0) {
                    // A JSON null here is JSONObject.NULL, not a String, so the cast throws
                    // ClassCastException. The same holds for the third and fourth elements.
                    type = (String) object;
                } else if (j == 1) {
                    // A single number is kept as position. An array fills indexes, which
                    // CompositionError reads for deletion-multiple and substitution.
                    if (object instanceof Integer) {
                        position = (Integer) object;
                    } else if (object instanceof JSONArray) {
                        JSONArray jsonArray3 = (JSONArray) object;
                        for (int k = 0; k < jsonArray3.length(); k++) {
                            // The (int) cast unboxes an Integer, so a non-integer element such as
                            // a decimal number throws ClassCastException.
                            indexes.add((int) jsonArray3.opt(k));
                        }
                    }
                } else if (j == 2) {
                    correctText = (String) object;
                } else if (j == 3) {
                    note = (String) object;
                }
            }
            CompositionError compositionError = new CompositionError(type, position, indexes, correctText, note);
            errors.add(compositionError);
        }
        entity.paragraphId = paragraphId;
        entity.sentenceId = sentenceId;
        entity.correct = correct;
        entity.origin = origin;
        entity.errors = errors;

        return entity;
    }

    @Override
    public String toString() {
        return "CompositionEntity{" +
                "origin='" + origin + '\'' +
                ", correct='" + correct + '\'' +
                ", errors=" + errors +
                '}';
    }

    /**
     * 比较句子顺序 标准：
     * 如果不是一个段落，小段落id更小的排前面
     * 如果是一个段落，小句子id更小的排前面
     *
     * @param compare
     * @return
     */
    public int compareOrder(CompositionSentence compare) {
        // Returns only -1, 0 or 1. The paragraph decides first: paragraph 2 sentence 1 against
        // paragraph 1 sentence 5 gives 1, and the sentence ids are compared only when the
        // paragraphs are equal.
        int order = 0;
        int paragraphOrder = this.paragraphId - compare.paragraphId;
        int sentenceOrder = this.sentenceId - compare.sentenceId;
        if (paragraphOrder == 0) {
            if (sentenceOrder == 0) {
                order = 0;
            } else if (sentenceOrder > 0) {
                order = 1;
            } else {
                order = -1;
            }
        } else if (paragraphOrder > 0) {
            order = 1;
        } else {
            order = -1;
        }
        return order;
    }


}
