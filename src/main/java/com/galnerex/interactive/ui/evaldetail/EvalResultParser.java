/*
 * Turns an evaluation JSON reply into an EvalResult of scores and counts, and serves them through
 * getters. One lazily created instance is shared, and parseResult replaces its result on each
 * call. The getters therefore reflect the latest parse and need at least one parse before use. The
 * request's coreType chooses the branch: word results take low-score phones from the phone arrays
 * under details, while other results sum per-detail counts and read fluency figures. Low-scoring
 * phones are translated through a phoneme table built once in the constructor.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.text.TextUtils;

import com.galnerex.interactive.R;
import com.example.ui.model.EvalResult;
import com.example.ui.model.PhoneItem;
import com.example.ui.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvalResultParser {
    private static EvalResultParser instance;
    /**
     * Phoneme lookup keyed by the cleaned char string; it is built once per instance.
     */
    private final JSONObject phonetics;
    /**
     * Null until the first parseResult call.
     */
    private EvalResult result;

    private EvalResultParser() {
        phonetics = PhonemeMap.toPhonemeJson();
    }

    public static EvalResultParser getInstance() {
        // Creation happens under the class lock, so concurrent first calls still build a single
        // instance.
        synchronized (EvalResultParser.class) {
            if (instance == null) instance = new EvalResultParser();
            return instance;
        }
    }

    private boolean checkSentenceType(JSONObject resultJson) {
        boolean isSentenceType = false;
        try {
            // Any coreType containing sent counts as a sentence. A missing params, request or
            // coreType key is logged and treated as false.
            isSentenceType = resultJson.getJSONObject("params").getJSONObject("request")
                    .getString("coreType").contains("sent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSentenceType;
    }

    private boolean checkWordType(JSONObject resultJson) {
        boolean isSentenceType = false;
        try {
            // Same lookup as checkSentenceType but matching word, so a coreType containing both
            // substrings makes both checks true.
            isSentenceType = resultJson.getJSONObject("params").getJSONObject("request")
                    .getString("coreType").contains("word");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSentenceType;
    }

    public void parseResult(JSONObject resultJson) {
        boolean isSentenceType = checkSentenceType(resultJson);
        boolean isWordType = checkWordType(resultJson);
        result = new EvalResult();
        int pron = 0;
        int fluency = 0;
        int speed = 0;
        int pause = 0;
        int integrity = 0;
        int tipId = 0;
        int addCount = 0;
        int deleteCount = 0;
        int lowScoreCount = 0;
        // The value -999 marks tone as absent, and getToneResult then returns 无.
        int toneRef = -999;
        int toneScore = -999;
        List<PhoneItem> lowScoreWords = new ArrayList<>();
        try {
            if (resultJson.has("result")) {
                JSONObject resultObj = resultJson.getJSONObject("result");
                if (resultObj.has("info"))
                    tipId = resultObj.getJSONObject("info").getInt("tipId");
                // The pron score is truncated to an int, so 87.6 becomes 87.
                pron = (int) resultObj.getDouble("pron");
                // Word results skip the per-detail loop, so their fluency, integrity, counts and
                // tone stay at 0 or -999.
                if (!isWordType) {
                    JSONArray detailArr = resultObj.getJSONArray("details");
                    for (int i = 0; i < detailArr.length(); i++) {
                        JSONObject detailObj = detailArr.getJSONObject(i);
                        // Per-detail fluency is summed only for non-sentence results. Sentence
                        // results read fluency from the top-level object further down.
                        if (!isSentenceType && detailObj.has("fluency"))
                            if (detailObj.has("fluency")) {
                                JSONObject fluencyObj = detailObj.getJSONObject("fluency");
                                speed += fluencyObj.getInt("speed");
                                pause += fluencyObj.getInt("pause");
                            }
                        //有snt_details
                        if (detailObj.has("snt_details")) {
                            JSONArray sntDetails = detailObj.getJSONArray("snt_details");
                            for (int j = 0; j < sntDetails.length(); j++) {
                                JSONObject sntObj = sntDetails.getJSONObject(j);
                                // A unit counts as low only when it scores below 60 and has no
                                // dp_type, so added or dropped units are counted as adds or
                                // deletes instead. Any dp_type other than 1 or 2 is ignored.
                                if (sntObj.getInt("score") < 60 && !sntObj.has("dp_type"))
                                    lowScoreCount++;
                                if (sntObj.has("dp_type")) {
                                    int dpType = sntObj.getInt("dp_type");
                                    if (dpType == 1) addCount++;
                                    else if (dpType == 2) deleteCount++;
                                }
                            }
                        } else {//没有snt_details
                            if (detailObj.getInt("score") < 60 && !detailObj.has("dp_type"))
                                lowScoreCount++;
                            if (detailObj.has("dp_type")) {
                                int dpType = detailObj.getInt("dp_type");
                                if (dpType == 1) addCount++;
                                else if (dpType == 2) deleteCount++;
                            }
                        }
                        // Tone is read only from the last detail entry, and tonescore is required
                        // whenever toneref is present.
                        if (detailArr.length() - 1 == i) {
                            if (detailObj.has("toneref")) {
                                toneRef = detailObj.getInt("toneref");
                                toneScore = detailObj.getInt("tonescore");
                            }
                        }
                    }
                    // Averages the summed speed over all details using integer division. For
                    // example, speeds 1, 2 and 0 sum to 3, and 3 / 3 gives level 1.
                    if (!isSentenceType && speed > 0) speed = speed / detailArr.length();
                }
                // Word results keep phones under details[i].phone, while other results list their
                // units directly under statics.
                String key = isWordType ? "details" : "statics";
                if (resultObj.has(key)) {
                    JSONArray staticsObj = resultObj.getJSONArray(key);
                    List<PhoneItem> tmp = new ArrayList<>();
                    for (int i = 0; i < staticsObj.length(); i++) {
                        JSONObject object = staticsObj.getJSONObject(i);
                        if (isWordType) {
                            JSONArray phones = object.getJSONArray("phone");
                            for (int j = 0; j < phones.length(); j++) {
                                addLowScoreWord(phones.getJSONObject(j), tmp);
                            }
                        } else addLowScoreWord(object, tmp);
                    }
                    // Items are sorted by PhoneItem's natural order, and only indices 0 to 2 are
                    // kept.
                    Collections.sort(tmp);
                    for (int i = 0; i < tmp.size(); i++) {
                        if (i > 2) break;//只取排序后的前三个
                        lowScoreWords.add(tmp.get(i));
                    }
                }
                if (!isWordType) {
                    if (isSentenceType) {
                        // Sentence results take overall fluency, speed and pause from
                        // result.fluency, overwriting anything summed from details.
                        JSONObject fluencyObj = resultObj.getJSONObject("fluency");
                        fluency = fluencyObj.getInt("overall");
                        speed = fluencyObj.getInt("speed");
                        pause = fluencyObj.getInt("pause");
                    } else fluency = resultObj.getInt("fluency");
                    integrity = (int) resultObj.getDouble("integrity");
                }
            }
            // These fields are assigned only after all parsing succeeds, so any exception leaves
            // result as a freshly constructed EvalResult.
            result.integrityScore = integrity;
            result.pronScore = pron;
            result.fluencyScore = fluency;
            result.speedLevel = speed;
            result.pauseCount = pause;
            result.toneRef = toneRef;
            result.toneScore = toneScore;
            result.lowScoreWords = lowScoreWords;
            result.tipId = tipId;
            result.addCount = addCount;
            result.deleteCount = deleteCount;
            result.lowScoreCount = lowScoreCount;
            result.isSentence = isSentenceType;
            result.isWord = isWordType;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addLowScoreWord(JSONObject object, List<PhoneItem> lowScores) throws
            JSONException {
        // Every entry needs an integer score, and scores of 60 or more are skipped.
        int score = object.getInt("score");
        if (score < 60) {
            //小于60分的就添加到列表里面去
            String word = object.getString("char").replaceAll("'", "").replaceAll("y uw", "yuw");
            String trans = phonetics.optString(word);
            if (TextUtils.isEmpty(trans)) trans = word;
            PhoneItem item = new PhoneItem();
            item.text = "/ " + trans + " /";
            item.score = score;
            lowScores.add(item);
        }
    }

    /**
     * With toneRef 1, a score of 1 gives 升调 and 0 gives 降调, and toneRef 0 reverses this. Any other
     * combination, including the -999 defaults, gives 无.
     */
    public String getToneResult() {
        String tone = "无";
        int toneRef = result.toneRef;
        int toneScore = result.toneScore;
        if (toneRef == 1) {
            if (toneScore == 1) tone = "升调";
            else if (toneScore == 0) tone = "降调";
        } else if (toneRef == 0) {
            if (toneScore == 1) tone = "降调";
            else if (toneScore == 0) tone = "升调";
        }
        return tone;
    }

    public List<PhoneItem> getLowScoreWords() {
        return result.lowScoreWords;
    }

    public int getLowScoreCount() {
        return result.lowScoreCount;
    }

    public int getTipId() {
        return result.tipId;
    }

    /**
     * Ids 10005 and 10008 share one string, and any unlisted id yields an empty string.
     */
    public String getSuggestText() {
        String text = "";
        switch (result.tipId) {
            case 10004:
                text = ResourceUtils.formatString(R.string.ssound_txt_record_suggest_desc_10004);
                break;
            case 10005:
            case 10008:
                text = ResourceUtils.formatString(R.string.ssound_txt_record_suggest_desc_10005);
                break;
            case 10006:
                text = ResourceUtils.formatString(R.string.ssound_txt_record_suggest_desc_10006);
                break;
        }
        return text;
    }

    public int getPronScore() {
        return result.pronScore;
    }

    public int getFluencyScore() {
        return result.fluencyScore;
    }

    /**
     * Levels outside 0 to 2 give an empty string.
     */
    public String getSpeedText() {
        int speedLevel = result.speedLevel;
        String speed = "";
        if (speedLevel == 0) speed = "慢";
        else if (speedLevel == 1) speed = "正常";
        else if (speedLevel == 2) speed = "快";
        return speed;
    }

    public int getPauseCount() {
        return result.pauseCount;
    }

    public int getIntegrityScore() {
        return result.integrityScore;
    }

    public int getAddCount() {
        return result.addCount;
    }

    public int getDeleteCount() {
        return result.deleteCount;
    }

    public boolean isSentence() {
        return result.isSentence;
    }
}
