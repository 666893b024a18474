/*
 * Converts the lesson and answer JSON used by the interactive practice screens into adapter items,
 * resume positions, flags and colored score text. Lesson data is nested in one of three ways:
 * content → duan → sentence for paragraphs, content.word for dictation, or a flat content array
 * for words and sentences. Saved answers are a JSON array of objects that are matched to lesson
 * items by their content_id. Quality objects returned by the evaluation are turned into HTML
 * through the ColorConfig format strings and then rendered with Html.fromHtml. Every method is
 * static and keeps no state between calls, so callers can use them in any order.
 */
package com.galnerex.interactive.ui.parser;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.example.ui.model.PhoneScore;
import com.example.ui.model.StressMark;
import com.example.ui.util.ResourceUtils;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.ColorConfig;
import com.ixnevel.corelib.core.PhoneUtils;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.RouterPrefs;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.LocalRecord;
import com.galnerex.interactive.ui.adapter.DictationItem;
import com.galnerex.interactive.ui.adapter.ItemData;
import com.galnerex.interactive.ui.presenter.PracticeWorkPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers. Most parsing methods catch JSONException and return whatever they
 * have built so far, or a default value, so a malformed string yields an empty or partial result
 * rather than an exception.
 */
public class InteractiveDataParser {

    /**
     * 检查 session 是否有效
     *
     * @param sessionId session id
     * @return 是否有效
     */
    public static boolean checkSessionValid(String sessionId) {
        // The stored result id acts as a fallback session marker, so a login record alone is
        // enough to pass this check.
        RouterPrefs routerPrefs = RouterPrefs.getInstance(AppConfig.getInstance().getApplication());
        String loginRecord = routerPrefs.getXtbcResultId();
        // Fails only when both values are empty. If either one is present the method returns true,
        // even when the other is missing.
        if (TextUtils.isEmpty(sessionId) && TextUtils.isEmpty(loginRecord)) {
            ToastUtils.showCenterToast("请退出后重新进来...");
            return false;
        }
        return true;
    }

    /**
     * 解析听写 unfinish 数据
     *
     * @param unfinishJson unfinish json
     * @return UnFinishWord 列表
     */
    public static List<XSUnFinishWordEntity> parseUnFinishWords(String unfinishJson) {
        // An empty or null input returns this empty list, and no JSON parsing is attempted.
        List<XSUnFinishWordEntity> list = new ArrayList<>();
        if (!TextUtils.isEmpty(unfinishJson)) {
            try {
                JSONObject contentBase = new JSONObject(unfinishJson);
                // getJSONArray throws when "content" is missing or is not an array, which ends in
                // the catch below with an empty list.
                JSONArray words = contentBase.getJSONArray("content");
                for (int index = 0; index < words.length(); index++) {
                    // Elements that are not JSON objects come back as null from optJSONObject and
                    // are skipped without stopping the loop.
                    JSONObject word = words.optJSONObject(index);
                    if (word != null) {
                        String tosString = word.toString();
                        // A new Gson instance is created for each element; each object is
                        // converted on its own, through its string form, into the entity type.
                        XSUnFinishWordEntity entityWord =
                                new Gson().fromJson(tosString, XSUnFinishWordEntity.class);
                        list.add(entityWord);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 收集段落中句子的 id
     *
     * @param dataJson data json
     * @param paCount 段落个数
     * @return 句子 id 列表
     */
    public static List<String> collectSentenceIds(String dataJson, int paCount) {
        // Ids are collected in document order: by content element, then by duan block, then by
        // sentence.
        List<String> contentIds = new ArrayList<>();
        JSONArray eles;
        try {
            JSONObject srcData = new JSONObject(dataJson);
            if (srcData.has("content")) {
                eles = srcData.optJSONArray("content");

                // Only the first paCount content elements are read. A paCount of 0 gives an empty
                // list. A negative paCount also skips the loop entirely.
                for (int i = 0; i < paCount; i++) {
                    JSONObject element = eles.optJSONObject(i);

                    // Content elements without a "duan" array add no ids, but they still count
                    // toward paCount.
                    if (element.has("duan")) {
                        JSONArray sentences = element.optJSONArray("duan");
                        for (int j = 0; j < sentences.length(); j++) {
                            JSONObject sentenceBlock = sentences.optJSONObject(j);
                            if (sentenceBlock.has("sentence")) {
                                JSONArray sentence = sentenceBlock.optJSONArray("sentence");
                                for (int k = 0; k < sentence.length(); k++) {
                                    JSONObject sentenceItem = sentence.optJSONObject(k);
                                    // Sentences without an "id" key are skipped, so the list can
                                    // be shorter than the total number of sentences.
                                    if (sentenceItem.has("id")) {
                                        contentIds.add(sentenceItem.optString("id"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentIds;
    }

    /**
     * 查找听写中所有已记录 id 都出现时的 word 位置
     *
     * @param dataJson data json
     * @param recordsString 已记录过的 id
     * @return 最后一个已记录 word 的位置加 1，未全部找到返回 0
     */
    public static int findWordDoneIndex(String dataJson, String recordsString) {
        // 0 means "start from the beginning". It is returned when there are no records, when some
        // record id never appears in the data, or when parsing fails.
        int index = 0;
        try {
            // The record map is used as a set of outstanding ids. Each id is removed once it has
            // been seen in the word list.
            Map<String, LocalRecord> map = LocalRecord.parseRecordMap(recordsString);
            if (map == null) {
                return index;
            }
            JSONObject dataObject = new JSONObject(dataJson);
            // Dictation data keeps its words under content.word, unlike the flat content array
            // read by findSentenceDoneIndex.
            JSONArray content = dataObject.optJSONObject("content").optJSONArray("word");
            for (int i = 0; i < content.length(); i++) {
                JSONObject datas = content.optJSONObject(i);
                String unique = datas.optString("id");
                if (map.containsKey(unique)) {
                    map.remove(unique);
                    // Returns the position just after the word that clears the last outstanding
                    // id. For example, with records {a, c} and word ids [a, b, c, d], a is removed
                    // at index 0, c at index 2, the map empties, and the result is 3. Word b is
                    // passed over, so the position does not require every earlier word to be
                    // recorded.
                    if (map.size() == 0) {
                        // If a record id is not present in the data, the map never empties and the
                        // loop falls through to return 0.
                        return i + 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 查找所有已记录 id 都出现时的句子位置
     *
     * @param dataJson data json
     * @param recordsString 已记录过的 id
     * @return 最后一个已记录句子的位置加 1，未全部找到返回 0
     */
    public static int findSentenceDoneIndex(String dataJson, String recordsString) {
        int index = 0;
        try {
            // Works like findWordDoneIndex, but it walks the flat top-level content array used by
            // word and sentence practice.
            Map<String, LocalRecord> map = LocalRecord.parseRecordMap(recordsString);
            if (map == null) {
                return index;
            }
            JSONObject dataObject = new JSONObject(dataJson);
            JSONArray content = dataObject.optJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                JSONObject datas = content.optJSONObject(i);
                String unique = datas.optString("id");
                if (map.containsKey(unique)) {
                    map.remove(unique);
                    // With records {x} and content ids [w, x, y], x empties the map at index 1, so
                    // practice resumes at index 2.
                    if (map.size() == 0) {
                        return i + 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 从 JSON 字符串中提取 data 字段
     *
     * @param json 原始 JSON 字符串
     * @return data 字段的 JSON 字符串
     */
    public static String extractDataJson(String json) {
        // Returns null when the input is not valid JSON, when it has no "data" key, or when "data"
        // is neither an object nor an array.
        String jsonResult = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data")) {
                // optJSONObject returns null when "data" holds an array, so the array branch below
                // handles list-shaped payloads.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        jsonResult = jsonArray.toString();
                    }
                } else {
                    jsonResult = data.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * 构建听写历史列表数据
     *
     * @param answerRecord 答案记录
     * @return 听写 item 列表
     */
    public static List<DictationItem> buildDictationItems(AnswerRecord answerRecord) {
        // One item is built per dictation word, in the order of the data. Words without a saved
        // answer keep the answer fields they were created with.
        List<DictationItem> len = new ArrayList<>();
        try {
            JSONArray answerArray;
            try {
                // A missing or malformed answerInfo is replaced with an empty array, so items are
                // still built from the lesson data alone.
                answerArray = new JSONArray(answerRecord.answerInfo);
            } catch (Exception e) {
                answerArray = new JSONArray();
            }
            JSONObject dataObject = new JSONObject(answerRecord.dataJson);
            JSONArray content = dataObject.optJSONObject("content").optJSONArray("word");
            int length = content.length();
            int length2 = answerArray.length();
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                DictationItem dictationItem = new DictationItem();
                XSUnFinishDictationEntity admitEntity =
                        gson.fromJson(content.optJSONObject(i).toString(),
                                XSUnFinishDictationEntity.class);
                String unique = String.valueOf(admitEntity.id);
                // Each word scans the whole answer array, so the cost is words × answers. The
                // first answer whose content_id matches the word's id wins.
                for (int k = 0; k < length2; k++) {
                    JSONObject jsonObject = new JSONObject(answerArray.optString(k));
                    if (TextUtils.equals(jsonObject.optString("content_id"), unique)) {
                        // The answer and originalAnswer fields both start from the saved "result".
                        // Only answer is meant to change later, so the two can be compared for
                        // edits.
                        dictationItem.answer = jsonObject.optString("result");
                        dictationItem.originalAnswer = jsonObject.optString("result");
                        break;
                    }
                }
                // The local audio path is derived from the English sound URL through FileUtil.
                // Nothing here checks whether that file exists.
                dictationItem.audioPath = FileUtil.getAudioPath(admitEntity.soundEngUrl);
                dictationItem.contentId = unique;
                len.add(dictationItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * 构建单词/句子 item 数据列表
     *
     * @param category 题目类别
     * @param answerRecord 答案记录
     * @param presenter PracticeWorkPresenter
     * @return ItemData 列表
     */
    public static List<ItemData> buildSentenceItems(int category, AnswerRecord answerRecord,
            PracticeWorkPresenter presenter) {
        // One item is built per entry of the flat content array. The first item is pre-selected.
        List<ItemData> len = new ArrayList<>();
        try {
            JSONArray answerArray;
            try {
                answerArray = new JSONArray(answerRecord.answerInfo);
            } catch (Exception e) {
                answerArray = new JSONArray();
            }
            JSONObject dataObject = new JSONObject(answerRecord.dataJson);
            JSONArray content = dataObject.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                ItemData itemData = new ItemData();
                String str;
                JSONObject statis;

                JSONObject datas = content.getJSONObject(i);
                // getString throws when "astring" or "sound_eng_url" is missing. That aborts the
                // whole build at the failing entry, and only the items before it are returned.
                String aString = datas.getString("astring");
                String sDefaultText = datas.optString("evaluation");
                String soundEngUrl = datas.getString("sound_eng_url");
                String contentId = datas.optString("id");
                // The title shows the raw text, and the subtitle shows the optional evaluation
                // text. The evaluation text is empty when absent.
                itemData.title = aString;
                itemData.subtitle = sDefaultText;
                List<String> sSoundEngUrls = new ArrayList<>();
                sSoundEngUrls.add(soundEngUrl);
                // options carries a one-element list holding the reference audio URL.
                itemData.options = sSoundEngUrls;

                for (int it = 0; it < answerArray.length(); it++) {
                    str = answerArray.getString(it);
                    // Empty answer strings are skipped; non-empty ones must parse as JSON objects,
                    // or the whole build stops.
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject jsonObject = new JSONObject(str);
                        // Each answer must carry a "content_id" key; getString throws without it.
                        if (TextUtils.equals(contentId,
                                jsonObject.getString("content_id"))) {
                            if (jsonObject.has("quality")) {
                                statis = jsonObject.getJSONObject("quality");
                                if (statis.has("params")) {
                                    JSONObject mObjStatistic = statis.getJSONObject("params");
                                    if (mObjStatistic.has("request")) {
                                        JSONObject request =
                                                mObjStatistic.getJSONObject("request");
                                        // A saved answer counts only when its recorded reference
                                        // text equals the text this item would be evaluated
                                        // against, that is, the evaluation text if present and
                                        // otherwise astring. An answer recorded for different text
                                        // is ignored.
                                        if (request.has("refText") && TextUtils
                                                .equals(request.getString("refText"),
                                                        preferText(aString, sDefaultText))) {
                                            // Fills in the colored text, the recording path and
                                            // the overall score. The raw quality JSON is then kept
                                            // in type, so the full result can be shown again
                                            // later.
                                            fillItemResult(category, itemData, statis);
                                            itemData.type = statis.toString();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // answer holds the content id, which the item uses to find its record later, and
                // not the learner's answer.
                itemData.answer = contentId;
                itemData.detail = presenter;
                if (i == 0) {
                    // Only the first item starts checked, so exactly one row is selected when the
                    // list is non-empty.
                    itemData.checked = true;
                } else {
                    itemData.checked = false;
                }
                len.add(itemData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * 填充 ItemData 评测结果数据
     *
     * @param category 题目类别
     * @param itemData ItemData
     * @param quality quality json
     */
    public static void fillItemResult(int category, ItemData itemData, JSONObject quality) {
        // 填充评测结果
        if (category == 0) {
            // 单词填充音素
            itemData.spannedContent = buildPhoneScoreText(quality);
        } else if (category == 1) {
            // 单字填充文本得分着色
            itemData.spannedContent = buildCharDetailsText(quality);
        } else if (category == 2) {
            // 句子填充文本得分着色
            itemData.spannedContent = buildDetailsText(quality);
        }
        // 填充录音路径
        if (quality.has("request_id")) {
            // The recording is found locally by request id through FileUtil, so tip holds a path
            // and not display text.
            String requestId = quality.optString("request_id");
            itemData.tip = FileUtil.getRecordPath(requestId);
        }
        // 评测结果
        if (quality.has("result")) {
            JSONObject result = quality.optJSONObject("result");
            // code receives the overall score as a string, for example "87". getOverallScore reads
            // the same field as an int.
            if (result.has("overall")) {
                itemData.code = result.optString("overall");
            }
        }
    }

    /**
     * 构建单个答案 JSON 对象
     *
     * @param contentId content id
     * @param score overall score
     * @param qualityJson quality json 字符串
     * @return JSONObject
     */
    public static JSONObject buildAnswerJson(String contentId, String score, String qualityJson) {
        // Builds one element of the answerInfo array in the shape the other methods read:
        // content_id, score, quality and an empty result.
        JSONObject eleObj = new JSONObject();
        JSONObject quality;

        try {
            eleObj.put("content_id", contentId);
            eleObj.put("score", score);
            // If qualityJson is not valid JSON, the exception is thrown here. The returned object
            // then holds only content_id and score, with no quality and no result keys.
            quality = new JSONObject(qualityJson);
            eleObj.put("quality", quality);
            eleObj.put("result", "");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        return eleObj;
    }

    /**
     * 替换 answerInfo JSON 数组中指定 contentId 的旧条目
     *
     * @param oldArray 原始 JSON 数组
     * @param contentId 需要替换的 content id
     * @param newElement 新元素
     * @return 替换后的 JSON 数组
     */
    public static JSONArray replaceAnswer(JSONArray oldArray, String contentId,
            JSONObject newElement) {
        // Builds a new array instead of editing the old one in place.
        JSONArray newArray = new JSONArray();
        int length = oldArray.length();
        try {
            for (int i = 0; i < length; i++) {
                JSONObject element = oldArray.getJSONObject(i);
                // Every element with the same content_id is dropped, including duplicates.
                // Elements without a content_id are compared as the empty string, so they are kept
                // unless contentId itself is empty.
                if (!TextUtils.equals(element.optString("content_id"), contentId)) {
                    newArray.put(element);
                }
            }
            // The replacement is always appended last, so a re-recorded item moves to the end of
            // the array. For example, [a, b, c] with b replaced becomes [a, c, b'].
            newArray.put(newElement);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return newArray;
    }

    /**
     * 构建段落模式 item 数据列表
     *
     * @param category 题目类别
     * @param answerRecord 答案记录
     * @param presenter PracticeWorkPresenter
     * @return ItemData 列表
     */
    public static List<ItemData> buildParagraphItems(int category, AnswerRecord answerRecord,
            PracticeWorkPresenter presenter) {
        List<ItemData> len = new ArrayList<>();
        // 根据已有答案的数量，在全部数据源中找到对应的段落
        JSONObject pData = findParagraphBySentenceCount(answerRecord.dataJson, answerRecord.answerInfo);
        if (pData != null) {
            if (pData.has("duan")) {
                JSONArray eles = pData.optJSONArray("duan");
                // Each duan block of the chosen element becomes one list item.
                for (int i = 0; i < eles.length(); i++) {
                    StringBuilder pText = new StringBuilder();
                    List<String> audios = new ArrayList<>();
                    List<String> contentIds = new ArrayList<>();
                    ItemData paragraph = new ItemData();

                    JSONObject element = eles.optJSONObject(i);
                    if (element.has("sentence")) {
                        JSONArray sentence = element.optJSONArray("sentence");
                        // Stays empty when the duan has no sentences. The quality lookup below
                        // then finds nothing and the item has no score.
                        String lastSentId = "";
                        for (int j = 0; j < sentence.length(); j++) {
                            JSONObject sentElement = sentence.optJSONObject(j);
                            String text = sentElement.optString("text");
                            String sentEvaluation = sentElement.optString("evaluation");

                            // Each sentence contributes its evaluation text if present, otherwise
                            // its plain text, followed by "#". For example, sentences "Hi." and
                            // "Bye." give the title "Hi.#Bye.#".
                            String text2 = preferText(text, sentEvaluation);
                            pText.append(text2);
                            pText.append("#");

                            audios.add(FileUtil.getAudioPath(sentElement.optString("sound")));

                            // 记录最后一个句子的 id，用于找到该段落评分
                            lastSentId = sentElement.optString("id");
                            contentIds.add(lastSentId);
                        }
                        // 从 answerInfo 中找到最后一句的评分数据
                        JSONObject quality = findQualityByContentId(lastSentId, answerRecord.answerInfo);
                        if (quality != null) {
                            // 填充句子评分数据
                            fillItemResult(category, paragraph, quality);
                            // 填充段落评分结果
                            paragraph.hint = paragraph.spannedContent != null
                                    ? paragraph.spannedContent.toString() : null;
                            // 填充段落评分原始结果
                            paragraph.type = quality.toString();
                        }
                        // 填充段落原文
                        paragraph.title = pText.toString();
                        // 填充句子音频
                        paragraph.options = audios;
                        // 填充句子 id
                        paragraph.answers = contentIds;
                        paragraph.detail = presenter;
                        // As in buildSentenceItems, only the first paragraph starts checked.
                        if (i == 0) {
                            paragraph.checked = true;
                        } else {
                            paragraph.checked = false;
                        }
                        len.add(paragraph);
                    }
                }
            }
        }
        return len;
    }

    /**
     * 构建音素得分着色文本（单词模式使用）
     *
     * @param quality quality JSON 对象
     * @return 着色后的 Spanned 文本
     */
    public static Spanned buildPhoneScoreText(JSONObject quality) {
        // Produces phone-level coloring only for a single word. For phrases it returns an empty
        // Spanned, not null.
        List<PhoneScore> phoneScores = new ArrayList<>();
        JSONObject mapJSONObject = PhoneUtils.getMapJSONObject();
        // getRefText removes "#" first, so only spaces and hyphens in the reference text can make
        // this check fail here.
        boolean isSingleWord = isSingleWordText(getRefText(quality));
        if (!isSingleWord) {
            return Html.fromHtml("");
        }
        if (mapJSONObject != null && quality.has("result")) {
            JSONObject result = quality.optJSONObject("result");
            JSONArray details = result.optJSONArray("details");
            // optJSONArray returns null when "details" is absent, and this line calls
            // optJSONObject on that result.
            JSONObject snt_details = details.optJSONObject(0);
            if (snt_details != null && snt_details.has("phone")) {
                JSONArray phones = snt_details.optJSONArray("phone");
                for (int index = 0; index < phones.length(); index++) {
                    JSONObject phoneJson = phones.optJSONObject(index);
                    PhoneScore phoneScore = new PhoneScore();
                    // The phone code from the evaluation is translated through the map from
                    // PhoneUtils. When the map has no entry, the raw code is shown as is.
                    String key = phoneJson.optString("char");
                    String charVal = mapJSONObject.optString(key);
                    if (TextUtils.isEmpty(charVal)) {
                        charVal = key;
                    }
                    phoneScore.setPhone(charVal);
                    phoneScore.setScore(phoneJson.optDouble("score"));
                    phoneScores.add(phoneScore);
                }

                // 重音处理
                List<StressMark> listMark = parseStressMarks(quality);
                for (int index = 0; index < listMark.size(); index++) {
                    StressMark stressMark = listMark.get(index);
                    PhoneScore score = phoneScores.get(index);
                    if (!score.getPhone().equals(stressMark.getPhone())) {
                        PhoneScore phoneScore = new PhoneScore();
                        phoneScore.setPhone(stressMark.getPhone());
                        // An inserted mark's score comes from the stress result: a stress score of
                        // 1 maps to 90 and renders with the top-band format, and anything else
                        // maps to 10 and the lowest band. A " · " mark is forced to 70, the middle
                        // band.
                        phoneScore.setScore(stressMark.getScore() == 1 ? 90.0 : 10.0);
                        if (" · ".equals(stressMark.getPhone())) {
                            phoneScore.setScore(70.0);
                        }
                        phoneScores.add(index, phoneScore);
                    }
                }
            }
        }
        StringBuilder stringBuffer = new StringBuilder();
        // The phones are wrapped between two gray "/" markers, in the style of a phonetic
        // transcription.
        stringBuffer.append(String.format(ColorConfig.mGrayFormat, "/"));
        for (int index = 0; index < phoneScores.size(); index++) {
            String phone = phoneScores.get(index).getPhone();
            // Each phone is colored by score band: below 60, below 85, or 85 and above.
            String color = formatColoredText(phoneScores.get(index).getScore(), phone);
            stringBuffer.append(color);
            stringBuffer.append("");
        }
        stringBuffer.append(String.format(ColorConfig.mGrayFormat, "/"));
        Spanned spanned = Html.fromHtml(stringBuffer.toString());
        // A rendered length of 2 is taken to mean only the two slash markers are present. In that
        // case null is returned, so callers can tell "no phones" apart from a real result.
        if (spanned.toString().length() == 2) {
            spanned = null;
        }
        return spanned;
    }

    /**
     * 解析重音标记
     *
     * @param quality quality JSON 对象
     * @return StressMark 列表
     */
    public static List<StressMark> parseStressMarks(JSONObject quality) {
        // Builds the sequence that buildPhoneScoreText aligns against the phones: a "'" mark
        // before each stressed syllable, followed by that syllable's phones.
        List<StressMark> list = new ArrayList<>();
        JSONObject map = PhoneUtils.getMapJSONObject();
        try {
            if (quality != null && quality.has("result")) {
                JSONObject result = quality.getJSONObject("result");
                if (result.has("details")) {
                    JSONArray details = result.getJSONArray("details");
                    // Only the first details entry is read. get throws when the array is empty,
                    // and that is caught below, so an empty list is returned.
                    JSONObject detail_0 = (JSONObject) details.get(0);
                    if (detail_0 != null && detail_0.has("stress")) {
                        JSONArray stress = detail_0.getJSONArray("stress");
                        if (stress != null) {
                            for (int index = 0; index < stress.length(); index++) {
                                JSONObject stressObj = (JSONObject) stress.get(index);
                                int ref = stressObj.getInt("ref");
                                // A ref of 1 marks a stressed syllable. The mark keeps the
                                // evaluated stress score, which buildPhoneScoreText later maps to
                                // 90 or 10.
                                if (ref == 1) {
                                    StressMark stressMark = new StressMark();
                                    stressMark.setPhone("'");
                                    stressMark.setScore(stressObj.getInt("score"));
                                    list.add(stressMark);
                                }
                                // A syllable's "char" joins several phone codes with "_". For
                                // example, "ae_t" gives two entries, one mapped from ae and one
                                // from t.
                                String[] arr = stressObj.getString("char").split("_");
                                for (String key : arr) {
                                    StressMark stressMark = new StressMark();
                                    // A score of -1 marks an entry as a phone and not a stress
                                    // mark. These entries normally match the phone at the same
                                    // index, so they are not inserted.
                                    stressMark.setScore(-1);
                                    stressMark.setRef(ref);
                                    // Unlike buildPhoneScoreText, there is no fallback to the raw
                                    // code here. An unmapped key gives a null phone.
                                    stressMark.setPhone((String) map.get(key));
                                    list.add(stressMark);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return list;
    }

    /**
     * Returns defaultText whenever it is non-empty, and mText otherwise. This makes the evaluation
     * text take priority over the displayed text when choosing what the speech result is checked
     * against.
     */
    public static String preferText(String mText, String defaultText) {
        if (!TextUtils.isEmpty(defaultText)) {
            return defaultText;
        }
        return mText;
    }

    /**
     * 解析 isOver / isPreview 等标记的 HashMap
     *
     * @param dataJson 答案 JSON 数组
     * @param flagKey flag key，如 "isOver" / "isPreview"
     * @return HashMap，解析失败返回 null
     */
    public static HashMap<String, Boolean> parseFlagMap(String dataJson, String flagKey) {
        // null is the failure signal. Callers treat it differently from an empty map: both
        // isLessonOver and checkRolePlayPreview return true on null.
        HashMap<String, Boolean> map = null;
        try {
            JSONObject buffer;
            JSONArray jsonArray = new JSONArray(dataJson);
            map = new HashMap<String, Boolean>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                // Each element is read through its string form, so elements stored either as
                // objects or as JSON strings of objects both parse.
                buffer = new JSONObject(jsonArray.optString(i));
                // An element without "content_id" throws, which turns the whole result into null.
                String key = buffer.getString("content_id");
                if (buffer.has(flagKey)) {
                    // Only the presence of the flag key matters, not its value, so "isOver": false
                    // still counts as true. A later element with the same content_id overwrites
                    // the earlier entry.
                    map.put(key, true);
                    continue;
                }
                map.put(key, false);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 检查角色模式是否是预听
     *
     * @param entity 原始 entity（content）
     * @param answerInfo answerInfo 表中的答案 JSON
     * @return 按顺序遇到带 isPreview 标记的句子时返回 false，否则返回 true
     */
    public static boolean checkRolePlayPreview(XSRolePlayEntity entity, String answerInfo) {
        // Sentences are walked in play order, and the first one that decides the outcome ends the
        // walk.
        boolean result = true;
        HashMap<String, Boolean> state = parseFlagMap(answerInfo, "isPreview");
        if (state != null) {
            List<XSRolePlayEntity.ContentBean> contents = entity.getContent();
            for (XSRolePlayEntity.ContentBean content : contents) {
                List<XSRolePlayEntity.ContentBean.SectionBean> sections = content.getSection();
                for (XSRolePlayEntity.ContentBean.SectionBean section : sections) {
                    List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentences =
                            section.getSentence();
                    for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence : sentences) {
                        String id = sentence.getId();
                        // A sentence with no saved answer means the learner stopped before it, so
                        // preview is not the current state and true is returned.
                        if (state.containsKey(id)) {
                            // The flag is unboxed from the map. The remove that follows lets a
                            // repeated sentence id later count as unanswered.
                            boolean isPreview = state.get(id);
                            state.remove(id);
                            if (isPreview) {
                                // Reaching an answered sentence whose answer carries isPreview
                                // returns false.
                                return false;
                            }
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 检查课程是否已经完成
     *
     * @param dataJson 完整的 data JSON
     * @param answerInfo answerInfo 表中的答案 JSON
     * @return 按顺序遇到带 isOver 标记的句子时返回 false，否则返回 true
     */
    public static boolean isLessonOver(String dataJson, String answerInfo) {
        try {
            // With answers that cannot be parsed, the lesson is reported as over (true).
            HashMap<String, Boolean> state = parseFlagMap(answerInfo, "isOver");
            if (state == null) {
                return true;
            }
            // The data is walked only when it is a JSON object. Array-shaped data skips the walk
            // and returns true.
            if (dataJson.startsWith("{")) {
                JSONObject jsonObject;

                jsonObject = new JSONObject(dataJson);
                if (jsonObject.has("content")) {
                    JSONArray eles = jsonObject.getJSONArray("content");
                    for (int i = 0; i < eles.length(); i++) {
                        JSONObject element = eles.getJSONObject(i);
                        if (element.has("duan")) {
                            JSONArray contentArray = element.getJSONArray("duan");
                            for (int j = 0; j < contentArray.length(); j++) {
                                JSONObject content = contentArray.getJSONObject(j);
                                if (content.has("sentence")) {
                                    JSONArray sentArray = content.getJSONArray("sentence");
                                    for (int k = 0; k < sentArray.length(); k++) {
                                        JSONObject sent = sentArray.getJSONObject(k);
                                        String id = sent.getString("id");
                                        // The first sentence without a saved answer means the
                                        // learner has not reached it yet, and the method returns
                                        // true.
                                        if (!state.containsKey(id)) {
                                            return true;
                                        }
                                        boolean isOver = state.get(id);
                                        state.remove(id);
                                        if (isOver) {
                                            // An answered sentence carrying the isOver key makes
                                            // the result false. For example, answers for ids [1,
                                            // 2], with isOver on id 2, return false on reaching
                                            // sentence 2.
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 判断句子数量是否匹配（answerInfo 的数量等于 data 中的句子数量）
     *
     * @param dataJson 完整的 data JSON
     * @param answerInfo answerInfo 表中的答案 JSON
     * @return true = 数量匹配
     */
    public static boolean isSentenceCountMatch(String dataJson, String answerInfo) {
        try {
            // The count of answers is compared with the total number of sentences in the data. Ids
            // are not checked, so a duplicate answer can stand in for a missing one.
            JSONArray contentBase = new JSONArray(answerInfo);
            int contentBaseSize = contentBase.length();

            int countContent = 0;

            JSONObject jsonObject = new JSONObject(dataJson);
            if (jsonObject.has("content")) {
                JSONArray jsonArray = jsonObject.getJSONArray("content");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    if (jsonObj.has("duan")) {
                        JSONArray duanJsonArray = jsonObj.getJSONArray("duan");
                        for (int j = 0; j < duanJsonArray.length(); j++) {
                            JSONObject sub_obj = duanJsonArray.getJSONObject(j);
                            if (sub_obj.has("sentence")) {
                                JSONArray sentence = sub_obj.getJSONArray("sentence");

                                // Sentences are summed across every duan of every content element.
                                // For example, duan sizes 3 and 2 in one element plus 4 in another
                                // give 9.
                                countContent += sentence.length();
                            }
                        }
                    }
                }
            }
            // false is also returned when either string fails to parse.
            if (contentBaseSize == countContent) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从 answerInfo 中找到指定 contentId 的 quality JSON
     *
     * @param contentId content id
     * @param answerInfo answerInfo 表中的答案 JSON
     * @return quality JSONObject，找不到返回 null
     */
    public static JSONObject findQualityByContentId(String contentId, String answerInfo) {
        try {
            // Every failure is swallowed here, including non-object elements and invalid quality
            // strings. The result is then null, just as when nothing matches.
            JSONArray contentBase = new JSONArray(answerInfo);
            for (int i = 0; i < contentBase.length(); i++) {
                JSONObject eleObj = new JSONObject(contentBase.optString(i));
                if (eleObj.has("content_id")) {
                    String eleContentID = eleObj.optString("content_id");
                    // An empty content_id never matches, even when contentId is itself empty.
                    if (!TextUtils.isEmpty(eleContentID) && TextUtils
                            .equals(eleContentID, contentId)) {
                        if (eleObj.has("quality")) {
                            // The quality is read as a string and parsed again. This handles
                            // quality stored either as a nested object or as a JSON string.
                            String quality = eleObj.optString("quality");
                            return new JSONObject(quality);
                        }
                    }
                }
            }
        } catch (Exception e2) {
        }
        return null;
    }

    /**
     * 找到累计句子数量等于已有答案数量时所在的 content 元素
     *
     * @param dataJson 完整的 data JSON
     * @param answerInfo answerInfo 表中的答案 JSON
     * @return 对应的 content 元素，找不到返回 null
     */
    private static JSONObject findParagraphBySentenceCount(String dataJson, String answerInfo) {
        try {
            // The answer count acts as a cursor into the data. The content element whose
            // cumulative sentence count hits that number exactly holds the paragraph to show.
            JSONArray answers = new JSONArray(answerInfo);
            JSONObject jsonObject = new JSONObject(dataJson);
            if (jsonObject.has("content")) {
                JSONArray eles = jsonObject.optJSONArray("content");
                int countContent = 0;
                for (int i = 0; i < eles.length(); i++) {
                    JSONObject element = eles.getJSONObject(i);
                    if (element.has("duan")) {
                        JSONArray duanArray = element.getJSONArray("duan");
                        for (int j = 0; j < duanArray.length(); j++) {
                            JSONObject duan = duanArray.getJSONObject(j);
                            if (duan.has("sentence")) {
                                countContent += duan.getJSONArray("sentence").length();
                                // The comparison runs after each duan and not only at the end of
                                // each element. For example, with duan sizes [3, 2] in element 0
                                // and [4] in element 1, 5 answers select element 0 and 9 select
                                // element 1. Four answers select nothing, since the running totals
                                // are 3, 5 and 9.
                                if (countContent == answers.length()) {
                                    return element;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建词库单词 JSON 字符串
     *
     * @param category 题目类别
     * @param list 词库单词列表
     * @return JSON 字符串
     */
    public static String buildLessonWordJson(int category, List<LessonWordEntity> list) {
        String jsonObjStr = "";
        JSONObject jsonObj = new JSONObject();
        try {
            // The word list is serialized with Gson and then parsed back into a JSONArray, so it
            // can be nested inside the outer JSONObject.
            JSONArray jsonArray = new JSONArray(new Gson().toJson(list));
            jsonObj.put("category", category);
            jsonObj.put("content", jsonArray);
            // Output shape: {"category": category, "content": [...words]}. An empty string is
            // returned when building fails.
            jsonObjStr = jsonObj.toString();
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        return jsonObjStr;
    }

    /**
     * 构建角色对话 JSON 字符串
     *
     * @param orderType data 中对话数组的 key
     * @param category 题目类别
     * @param dataJson 学习数据 JSON
     * @return JSON 字符串
     */
    public static String buildDialogJson(String orderType, int category, String dataJson) {
        String jsonObjStr = "";
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject dataKey = new JSONObject(dataJson);
            JSONObject data = dataKey.optJSONObject("data");
            // orderType chooses which array under "data" holds the dialog groups.
            JSONArray catArray = data.optJSONArray(orderType);
            for (int i = 0; i < catArray.length(); i++) {
                JSONObject dialogObj = catArray.optJSONObject(i);
                JSONArray dialogArray = dialogObj.optJSONArray("dialog");

                // Each dialog group becomes one content entry with a single section holding all of
                // its lines, giving content → section → sentence nesting, the nesting that
                // checkRolePlayPreview walks.
                JSONObject sectionObj = new JSONObject();
                JSONArray sectionArr = new JSONArray();

                JSONObject sentenceObj = new JSONObject();
                JSONArray sentenceArr = new JSONArray();

                for (int j = 0; j < dialogArray.length(); j++) {
                    JSONObject dialogItem = dialogArray.optJSONObject(j);
                    // Only id, role, astring and sound_eng_url are copied. Missing keys become
                    // empty strings, because optString returns "" for them.
                    String id = dialogItem.optString("id");
                    String role = dialogItem.optString("role");
                    String astring = dialogItem.optString("astring");
                    String soundEngUrl = dialogItem.optString("sound_eng_url");
                    JSONObject sentenceItem = new JSONObject();
                    sentenceItem.put("id", id);
                    sentenceItem.put("role", role);
                    sentenceItem.put("astring", astring);
                    sentenceItem.put("sound_eng_url", soundEngUrl);
                    sentenceArr.put(sentenceItem);
                }

                sentenceObj.put("sentence", sentenceArr);
                sectionArr.put(sentenceObj);
                sectionObj.put("section", sectionArr);
                jsonArray.put(sectionObj);
            }

            jsonObj.put("category", category);
            jsonObj.put("content", jsonArray);
            // An empty string is returned when any step throws JSONException.
            jsonObjStr = jsonObj.toString();
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        return jsonObjStr;
    }

    /**
     * 判断 answerInfo 中是否有 data 最后一项对应的答案
     *
     * @param dataJson data JSON
     * @param answerInfo answerInfo JSON
     * @param category 题目类别
     * @return true = 最后一项有答案
     */
    public static boolean hasAnswerForLastItem(String dataJson, String answerInfo, int category) {
        try {
            // answerInfo must parse as an array before any category branch runs. An empty or
            // malformed string therefore returns false through the catch.
            JSONArray answerJsonArray = new JSONArray(answerInfo);
            int totalAnswerCount = answerJsonArray.length();
            if (QuestionType.isDictation(category)) {
                JSONObject contentObject = new JSONObject(dataJson);
                JSONObject contentObjectObject = contentObject.optJSONObject("content");
                JSONArray contentBase = contentObjectObject.optJSONArray("word");
                // The last word of content.word is the item whose answer marks dictation as
                // complete.
                JSONObject jsonObject = contentBase.optJSONObject(contentBase.length() - 1);
                String lastContentId = jsonObject.optString("id");
                for (int i = 0; i < totalAnswerCount; i++) {
                    JSONObject eleObj = new JSONObject(answerJsonArray.optString(i));
                    if (eleObj.has("content_id")) {
                        String eleContentID = eleObj.optString("content_id");
                        if (TextUtils.equals(eleContentID, lastContentId)) {
                            return true;
                        }
                    }
                }
                return false;
            } else if (QuestionType.isWord(category) || QuestionType.isSentence(category)) {
                // Word and sentence data use the flat content array, and its last entry is
                // checked.
                JSONArray contentBase = new JSONObject(dataJson).optJSONArray("content");
                JSONObject jsonObject = contentBase.optJSONObject(contentBase.length() - 1);
                String lastContentId = jsonObject.optString("id");
                for (int i = 0; i < totalAnswerCount; i++) {
                    JSONObject eleObj = new JSONObject(answerJsonArray.optString(i));
                    if (eleObj.has("content_id")) {
                        String eleContentID = eleObj.optString("content_id");
                        if (TextUtils.equals(eleContentID, lastContentId)) {
                            return true;
                        }
                    }
                }
                return false;
            } else {
                // For other categories, any non-empty answer array counts as having answered the
                // last item.
                if (TextUtils.isEmpty(answerInfo) || TextUtils.equals("[]", answerInfo)) {
                    return false;
                }
                return true;
            }
        } catch (JSONException e) {
            Log.e("XSInteractivePresenter", "parse error");
            return false;
        }
    }

    /**
     * 获取总体得分
     *
     * @param qualityJson quality JSON 对象
     * @return 总分
     */
    public static int getOverallScore(JSONObject qualityJson) {
        // 0 is returned when "result" or "overall" is missing. optInt also gives 0 for a value
        // that is not numeric.
        int score = 0;
        if (qualityJson.has("result")) {
            JSONObject result = qualityJson.optJSONObject("result");
            if (result.has("overall")) {
                score = result.optInt("overall");
            }
        }
        return score;
    }

    /**
     * 构建 details 得分着色文本（句子模式使用）
     *
     * @param quality quality JSON 对象
     * @return 着色后的 Spanned 文本
     */
    public static Spanned buildDetailsText(JSONObject quality) {
        // Returns null when there is no "result" or no "details", so callers cannot tell a failed
        // parse from an empty result.
        if (quality != null && quality.has("result")) {
            JSONObject result = quality.optJSONObject("result");
            if (result.has("details")) {
                JSONArray details = result.optJSONArray("details");
                StringBuilder stringBuffer = new StringBuilder();
                // The words of all details entries are joined into one HTML string, with sentence
                // after sentence.
                for (int index = 0; index < details.length(); index++) {
                    JSONObject jsonObject = details.optJSONObject(index);
                    if (jsonObject != null) {
                        JSONArray snt_details = jsonObject.optJSONArray("snt_details");
                        if (snt_details != null) {
                            for (int underlineIndex = 0; underlineIndex < snt_details.length();
                                    underlineIndex++) {
                                JSONObject subObject =
                                        snt_details.optJSONObject(underlineIndex);
                                if (subObject != null) {
                                    int score = subObject.optInt("score");
                                    String char_ = subObject.optString("char") + " ";
                                    // "#" markers are removed from each word before it is colored,
                                    // and the word is followed by spacing.
                                    char_ = stripHash(char_) + " ";
                                    // dp_type selects the decoration: 2 underlines the word in its
                                    // score color, 1 grays it out, and anything else uses the
                                    // plain score color. The value goes through
                                    // XSNumberFormatUtils because it may arrive as a string.
                                    int underline = XSNumberFormatUtils.stringFormatInt(
                                            subObject.optString("dp_type"));
                                    // 追加数据
                                    String scoreText = formatScoreColor(score, char_, underline);
                                    stringBuffer.append(scoreText);
                                    // 是否需要添加...
                                    int is_pause =
                                            XSNumberFormatUtils.stringFormatInt(
                                                    subObject.optString("is_pause"));
                                    // An is_pause of 1 appends a gray "... " after the word, to
                                    // show a pause the speaker made.
                                    if (is_pause == 1) {
                                        stringBuffer.append(String.format(
                                                ColorConfig.COLOR_777777, "... "));
                                    }
                                }
                            }
                        }
                    }
                }
                return Html.fromHtml(stringBuffer.toString());
            }
        }
        return null;
    }

    /**
     * 根据分数获取颜色
     *
     * @param score 得分
     * @return 对应颜色值
     */
    public static int getScoreColor(int score) {
        int color;
        // The bands are 85 and above, 60 to 84, and below 60, the same bands used by
        // formatColoredText and formatScoreColor. For example, 60 takes the middle color and 59
        // the lowest.
        if (score >= 85) {
            color = R.color.ssound_color_009500;
        } else if (score >= 60) {
            color = R.color.ssound_color_0085f1;
        } else {
            color = R.color.ssound_color_fe4c4c;
        }
        // A color resource id is resolved into a color value through ResourceUtils.
        return ResourceUtils.getColor(color);
    }

    /**
     * 根据分数获取背景 Drawable
     *
     * @param score 得分
     * @return 对应背景 Drawable
     */
    public static Drawable getScoreBackground(int score) {
        // One shared rectangle shape is loaded and then tinted per band, using the same 85 and 60
        // thresholds as getScoreColor.
        Drawable drawable =
                ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_edfaed_18);
        if (score >= 85) {
            ResourceUtils.tintDrawable(drawable, R.color.ssound_color_edfaed);
        } else if (score >= 60) {
            ResourceUtils.tintDrawable(drawable, R.color.ssound_color_f1f9ff);
        } else {
            ResourceUtils.tintDrawable(drawable, R.color.ssound_color_fff0f0);
        }
        return drawable;
    }

    /**
     * 构建单字模式 details 着色文本
     *
     * @param quality quality JSON 对象
     * @return 着色后的 Spanned 文本
     */
    public static Spanned buildCharDetailsText(JSONObject quality) {
        // Character mode reads each details entry as a single character, not as a sentence with
        // nested snt_details.
        if (quality != null && quality.has("result")) {
            JSONObject result = quality.optJSONObject("result");
            if (result.has("details")) {
                JSONArray details = result.optJSONArray("details");
                StringBuilder stringBuffer = new StringBuilder();
                for (int index = 0; index < details.length(); index++) {
                    JSONObject jsonObject = details.optJSONObject(index);
                    if (jsonObject != null) {
                        String char_ = jsonObject.optString("char") + " ";
                        int underline = XSNumberFormatUtils.stringFormatInt(
                                jsonObject.optString("dp_type"));
                        // Unlike buildDetailsText, no extra space is added after stripping, so
                        // each character is followed by the one space added when it was read.
                        char_ = stripHash(char_);
                        int score = jsonObject.optInt("score");
                        String scoreText = formatScoreColor(score, char_, underline);
                        stringBuffer.append(scoreText);
                        int is_pause =
                                XSNumberFormatUtils.stringFormatInt(jsonObject.optString("is_pause"));
                        if (is_pause == 1) {
                            stringBuffer.append(String.format(ColorConfig.COLOR_777777, "... "));
                        }
                    }
                }
                return Html.fromHtml(stringBuffer.toString());
            }
        }
        return null;
    }

    /**
     * 带下划线的着色文本
     */
    private static String formatScoreColor(double score, String char_, int underline) {
        // The score picks the color band, and underline then picks among the three format variants
        // of that band. For example, score 72 with dp_type 2 uses color_0085f1_underline. dp_type
        // 1 uses COLOR_DDDDDD in every band.
        if (score < 60) {
            if (underline == 2) {
                return String.format(ColorConfig.COLOR_FE4C4C_UNDERLINE, char_);
            } else if (underline == 1) {
                return String.format(ColorConfig.COLOR_DDDDDD, char_);
            } else {
                return String.format(ColorConfig.COLOR_FE4C4C, char_);
            }
        } else if (score < 85) {
            if (underline == 2) {
                return String.format(ColorConfig.color_0085f1_underline, char_);
            } else if (underline == 1) {
                return String.format(ColorConfig.COLOR_DDDDDD, char_);
            } else {
                return String.format(ColorConfig.color_0085f1, char_);
            }
        } else {
            if (underline == 2) {
                return String.format(ColorConfig.COLOR_009500_UNDERLINE, char_);
            } else if (underline == 1) {
                return String.format(ColorConfig.COLOR_DDDDDD, char_);
            } else {
                return String.format(ColorConfig.COLOR_009500, char_);
            }
        }
    }

    /**
     * 根据分数着色文本
     */
    private static String formatColoredText(double score, String char_) {
        // Same banding as formatScoreColor without decoration: below 60, below 85, and otherwise
        // the top band.
        if (score < 60) {
            return String.format(ColorConfig.COLOR_FE4C4C, char_);
        } else if (score < 85) {
            return String.format(ColorConfig.color_0085f1, char_);
        } else {
            return String.format(ColorConfig.COLOR_009500, char_);
        }
    }

    /**
     * 判断是否单个单词：不含有空格、连字符、# 号
     */
    public static boolean isSingleWordText(String mRefText) {
        // Any space, hyphen or "#" makes the text count as more than one word. For example,
        // "ice-cream" is not a single word, but "cat" is.
        return !(mRefText.contains(" ") || mRefText.contains("-") || mRefText.contains("#"));
    }

    /**
     * 获取去除 # 后的 refText
     */
    public static String getRefText(JSONObject quality) {
        // refText is read from the top level of the quality object. Stripping "#" keeps sentence
        // markers from counting as word breaks.
        String mRefText = quality.optString("refText");
        return mRefText.replaceAll("#", "");
    }

    /**
     * 获取 quality 中的 requestId
     *
     * @param quality quality JSON 字符串
     * @return requestId
     */
    public static String getRequestId(String quality) {
        // The empty string is returned both for empty input and for input that fails to parse.
        String requestId = "";
        if (TextUtils.isEmpty(quality)) {
            return requestId;
        }
        try {
            JSONObject qualityJsonObject = new JSONObject(quality);
            requestId = qualityJsonObject.optString("request_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    /**
     * 解析角色对话的 answerDetail 数据
     *
     * @param dataString data JSON 字符串
     * @return BaseEntity
     */
    public static BaseEntity<XSRolePlayAnswerDetailEntity> parseRolePlayAnswerDetail(
            String dataString) {
        // A non-null wrapper is always returned. If the input fails to parse, the entity inside
        // has neither content nor category set.
        BaseEntity<XSRolePlayAnswerDetailEntity> result = new BaseEntity<>();
        XSRolePlayAnswerDetailEntity entity = new XSRolePlayAnswerDetailEntity();
        try {
            JSONObject response = new JSONObject(dataString);
            JSONArray data = response.optJSONArray("data");
            Gson gson = new Gson();
            List<XSRolePlayAnswerDetailEntity.ContentBean> paragraph = new ArrayList<>();
            // Each element of the "data" array becomes one content bean, converted by Gson from
            // its string form.
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.optJSONObject(i);
                XSRolePlayAnswerDetailEntity.ContentBean contentBean = gson.fromJson(
                        o.toString(),
                        XSRolePlayAnswerDetailEntity.ContentBean.class);
                paragraph.add(contentBean);
            }
            // The category is always set to "4" for role-play details, whatever the input holds.
            entity.setCategory(String.valueOf(4));
            entity.setContent(paragraph);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.data = entity;
        return result;
    }

    /**
     * 解析课程词库单词列表
     *
     * @param dataJson data JSON 字符串
     * @return LessonWordEntity 列表
     */
    public static List<LessonWordEntity> parseLessonWords(String dataJson) {
        List<LessonWordEntity> res = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            // Each element of the top-level "data" array is converted into a word entity. An input
            // that is not a JSON object returns the empty list.
            JSONArray contentBase = jsonObject.optJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < contentBase.length(); i++) {
                JSONObject word = contentBase.optJSONObject(i);
                String toStr = word.toString();
                LessonWordEntity entityWord = gson.fromJson(toStr, LessonWordEntity.class);
                res.add(entityWord);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return res;
    }

    /**
     * 解析单词练习的 answerDetail 数据
     *
     * @param detailString 原始 answerDetail JSON 字符串
     * @return ContentBean 列表
     */
    public static List<XSWordsAnswerDetailEntity.ContentBean> parseWordsAnswerDetails(
            String detailString) {
        List<XSWordsAnswerDetailEntity.ContentBean> contentBeans = new ArrayList<>();
        try {
            JSONObject objects = new JSONObject(detailString);
            JSONArray data = objects.optJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.optJSONObject(i);
                String s = o.toString();
                // Only values whose string form starts with "{" are passed to Gson.
                if (!s.startsWith("{")) {
                    continue;
                }
                XSWordsAnswerDetailEntity.ContentBean contentBean = gson.fromJson(s,
                        XSWordsAnswerDetailEntity.ContentBean.class);
                contentBeans.add(contentBean);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return contentBeans;
    }

    /**
     * 从 recordInfo JSON 中提取 audioUrl，没有时由 applicationId 和 recordId 拼出地址
     *
     * @param recordInfo record info JSON 字符串
     * @return 录音 URL，提取失败返回空字符串
     */
    public static String getRecordAudioPath(String recordInfo) {
        String audioUrl = "";
        if (TextUtils.isEmpty(recordInfo)) {
            return audioUrl;
        }
        try {
            JSONObject object = new JSONObject(recordInfo);
            String applicationId;
            // An explicit audioUrl takes priority and is returned unchanged, even when it is
            // empty.
            if (object.has("audioUrl")) {
                return object.optString("audioUrl");
            }
            // Without recordId, the built address ends in a trailing separator.
            String recordId = "";
            if (object.has("recordId")) {
                recordId = object.optString("recordId");
            }
            if (object.has("params")) {
                JSONObject params = object.optJSONObject("params");
                if (params.has("app")) {
                    JSONObject app = params.optJSONObject("app");
                    if (app.has("applicationId")) {
                        applicationId = app.optString("applicationId");
                        // The address is the trial file base URL, then applicationId, then
                        // recordId, joined with File.separator. If applicationId is absent, the
                        // empty string is returned.
                        audioUrl = AppConfig.getInstance().getTrialFileUrl()
                                + File.separator
                                + applicationId + File.separator
                                + recordId;
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return audioUrl;
    }

    /**
     * 根据文本内容长度估算音频时长（毫秒）
     *
     * <p>每个单词 600ms，另加 2000ms</p>
     *
     * @param text 句子文本
     * @return 估算时长（毫秒）
     */
    public static long estimateDurationMs(String text) {
        // Hyphens, commas and periods are turned into spaces before counting. For example,
        // "good-bye, friend." becomes "good bye  friend ", which splits into good, bye, an empty
        // token and friend. The trailing empty token is dropped by split, and the empty token in
        // the middle still counts.
        String s = text.replaceAll("-", " ").replaceAll(",", " ").replace(".", " ");
        String[] split = s.split(" ");
        // For the example above, 4 tokens × 600 = 2400, and adding 2000 gives 4400 ms. An empty
        // string splits into one token, so the result is 2600 ms.
        long length = split.length * 600;
        return 2000 + length;
    }

    /**
     * 去除文本中的 # 标记
     *
     * @param text 原始文本
     * @return 去除标记后的文本
     */
    public static String stripHash(String text) {
        // replaceAll takes a regular expression, and "#" has no special meaning in one, so every
        // "#" is removed literally.
        return text.replaceAll("#", "");
    }
}
