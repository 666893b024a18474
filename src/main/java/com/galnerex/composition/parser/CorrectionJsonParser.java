/*
 * Turns correction-service JSON into sentence and error models, then into a flat list of word
 * segments for marking up errors, and also offers small readers for score, status, error message,
 * warrant and OCR text. The segment path is parseDetails, then adjustOffsets, then toSegments.
 * adjustOffsets changes each sentence's origin and error positions in place, so it must run once,
 * before toSegments splits origin on single spaces and matches word indexes against it. Most
 * readers catch JSONException and fall back to an empty string, false, null or whatever was built
 * so far.
 */
package com.galnerex.composition.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.galnerex.composition.entity.Annotation2;
import com.galnerex.composition.entity.CompositionError;
import com.galnerex.composition.entity.CompositionSentence;
import com.galnerex.composition.entity.WordSegment;
import com.galnerex.composition.feedback.GrammarTips;
import com.galnerex.core.security.crypto.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorrectionJsonParser {

    /**
     * 作文内容解析
     */
    public static String extractEssayContent(String json) {
        Gson gson = new Gson();
        XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity correctResultEntity = gson.fromJson(json, XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity.class);
        // Gson maps the whole record onto the result entity, but only request.essay_content is
        // used, and a null or empty value comes back as "".
        String essayContent = correctResultEntity.request.essay_content;
        if (TextUtils.isEmpty(essayContent)) {
            return "";
        }
        return essayContent;
    }
    /**
     * Produces one segment for each unmarked word and each single-word error, and one merged
     * segment for each run of adjacent words marked as substitution or deletion-multiple. Segments
     * from all sentences go into one list in sentence order. The errors are first flattened into
     * three parallel lists (position, kind, tip), where the tip is the note, or the corrected text
     * when the note is empty.
     */
    public static List<WordSegment> toSegments(List<CompositionSentence> sentences) {

        List<WordSegment> result = new ArrayList<>();

        for (CompositionSentence sentence : sentences) {
            List<CompositionError> errors = sentence.errors;
            // Sorting changes the sentence's own error list. When a word index appears more than
            // once, indexOf below picks the first entry in this sorted order.
            Collections.sort(errors);

            List<Integer> positions = new ArrayList<>();
            List<String> errorKinds = new ArrayList<>();
            List<String> tips = new ArrayList<>();

            for (CompositionError error : errors) {
                int position = error.position;
                String errorType = error.type;
                String correctText = error.correctText;
                String note = error.note;

                // Substitution and deletion-multiple mark several words through indexes and ignore
                // position; every other kind marks only the single word at position.
                switch (errorType) {
                    case "substitution":
                    case "deletion-multiple":
                        List<Integer> indexes = error.indexes;
                        for (int j = 0; j < indexes.size(); j++) {
                            int index = indexes.get(j);
                            positions.add(index);
                            errorKinds.add(errorType);
                            tips.add(TextUtils.isEmpty(note) ? correctText : note);
                        }
                        break;
                    default:
                        positions.add(position);
                        errorKinds.add(errorType);
                        tips.add(TextUtils.isEmpty(note) ? correctText : note);
                        break;
                }
            }

            // 按照主语句的单词顺序
            String[] words = sentence.origin.split(" ");
            WordSegment segment = null;
            // Example: origin "He go to school" with a substitution over indexes [1] gives NORMAL
            // "He", ERROR "go", NORMAL "to", NORMAL "school". With indexes [1,2], the middle
            // becomes one segment, "go to".
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                // 如果此index包含错误
                if (positions.contains(i)) {
                    int indexOf = positions.indexOf(i);
                    String errorKind = errorKinds.get(indexOf);
                    switch (errorKind) {
                        case "substitution":
                        case "deletion-multiple":
                            // Only the first word of a run sets the kind, original and hint; later
                            // words just extend text, and answer always mirrors the joined text.
                            // Adjacent marked words therefore share one segment even when they
                            // come from different errors.
                            if (segment == null) {
                                segment = new WordSegment();
                                segment.selected = true;
                                segment.state = WordSegment.WordState.ERROR_NO_SELECT;
                                segment.errorKind = errorKind;
                                segment.original = tips.get(indexOf);
                                segment.hint = GrammarTips.typeTip(errorKind, tips.get(indexOf));
                            }
                            if (TextUtils.isEmpty(segment.text)) {
                                segment.text = word;
                                segment.answer = segment.text;
                            } else {
                                segment.text = segment.text + " " + word;
                                segment.answer = segment.text;
                            }
                            break;
                        // Any other kind first closes an open run, then emits a one-word error
                        // segment at once and leaves no run open.
                        default:
                            if (segment != null) {
                                result.add(segment);
                            }
                            segment = new WordSegment();
                            segment.selected = true;
                            segment.text = word;
                            // 保存错误单词
                            segment.answer = segment.text;
                            segment.state = WordSegment.WordState.ERROR_NO_SELECT;
                            // 保存grammar类型
                            segment.errorKind = errorKind;
                            segment.original = tips.get(indexOf);
                            segment.hint = GrammarTips.typeTip(errorKind, tips.get(indexOf));
                            result.add(segment);
                            segment = null;
                            break;
                    }
                } else {
                    if (segment != null) {
                        result.add(segment);
                    }
                    segment = new WordSegment();
                    segment.selected = false;
                    segment.text = word;
                    // Adding the segment before its state is set still works, because the list
                    // holds the same object.
                    result.add(segment);
                    segment.state = WordSegment.WordState.NORMAL;
                    segment = null;
                }
            }
            // Flushes a run that reaches the last word of the sentence.
            if (segment != null) {
                result.add(segment);
            }
        }

        return result;
    }

    /**
     * Rewrites positions so they point into origin after blank placeholders are inserted for
     * missing words. Each insertion or insertion-conjunction adds one word, so each later error in
     * the sorted order is shifted by the number of insertions before it. Index lists are shifted
     * too, but they add no words.
     */
    public static void adjustOffsets(List<CompositionSentence> sentences) {
        for (CompositionSentence sentence : sentences) {
            List<CompositionError> errors = sentence.errors;
            Collections.sort(errors);
            int increaseCounter = 0;
            for (CompositionError error : errors) {
                // -100 marks that this error inserts nothing; it is checked after the switch.
                int indexToReplace = -100;
                StringBuilder temp = new StringBuilder();
                String errorType = error.type;
                String correctText = error.correctText;

                switch (errorType) {
                    case "insertion":
                    case "insertion-conjunction":
                        indexToReplace = error.position + increaseCounter;
                        error.position = error.position + (++increaseCounter);
                        break;
                    case "substitution":
                    case "deletion-multiple":
                        List<Integer> checkList = error.indexes;
                        List<Integer> newChecklist = new ArrayList<>();
                        for (int i = 0; i < checkList.size(); i++) {
                            int newIdx = checkList.get(i) + increaseCounter;
                            newChecklist.add(newIdx);
                        }
                        error.indexes = newChecklist;
                        break;
                    default:
                        error.position = error.position + increaseCounter;
                        break;
                }

                if (indexToReplace != -100) {
                    String[] words = sentence.origin.split(" ");
                    // 进行replace
                    int counter = 0;
                    for (String word : words) {
                        if (indexToReplace == -1) {
                            for (int i = 0; i < correctText.length(); i++) {
                                temp.append("_");
                            }
                            temp.append(" ");
                            indexToReplace = -100;
                        }
                        temp.append(word);
                        // The placeholder has one underscore for each character of correctText and
                        // is placed after the word at indexToReplace.
                        if (counter == indexToReplace) {
                            temp.append(" ");
                            for (int i = 0; i < correctText.length(); i++) {
                                temp.append("_");
                            }
                        }
                        // more to the next word, add a space
                        if (counter < words.length - 1) {
                            temp.append(" ");
                        }
                        counter += 1;
                    }
                    // origin is split again for the next insertion, so later placeholders count
                    // earlier ones as words.
                    sentence.origin = temp.toString();
                }
            }
        }
    }

    /**
     * With isDetails the sentences sit under response.details; otherwise response itself is the
     * array. On JSONException the stack trace is printed, and whatever was parsed so far is still
     * sorted by CompositionSentence's ordering and returned, so unparseable text gives an empty
     * list.
     */
    public static List<CompositionSentence> parseDetails(String json, boolean isDetails) {
        List<CompositionSentence> sentences = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray sentencesJson;
            if (isDetails) {
                JSONObject responseObject = jsonObject.optJSONObject("response");
                sentencesJson = responseObject.optJSONArray("details");
            } else {
                sentencesJson = jsonObject.optJSONArray("response");
            }
            for (int i = 0; i < sentencesJson.length(); i++) {
                JSONObject sentenceJson = sentencesJson.optJSONObject(i);
                CompositionSentence sentence = CompositionSentence.parse(sentenceJson);
                sentences.add(sentence);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Collections.sort(sentences);
        return sentences;
    }

    /**
     * 判断该句子是否已经完全正确
     */
    public static boolean hasNoErrors(String res,boolean isDetails) {
        // True when every parsed sentence has a null or empty error list, which includes the case
        // where nothing parsed at all.
        List<CompositionSentence> compositionSentences = parseDetails(res,isDetails);
        for (CompositionSentence temp : compositionSentences) {
            List<CompositionError> mList = temp.errors;
            if (mList != null && mList.size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns response.total_score as text; a missing field or unparseable JSON gives "".
     */
    public static String parseTotalScore(String response) {
        String res = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject responseObject = jsonObject.optJSONObject("response");
            res = responseObject.optString("total_score");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    // Returns true when errId or the response's errorId is non-zero; false on a missing response or bad JSON.
    public static boolean isSuccess(String backJson) {
        boolean success;
        try {
            success = true;
            JSONObject optJSONObject = new JSONObject(backJson);
            // optInt returns 0 for a missing or non-numeric errId, so such input is judged by the
            // nested errorId.
            int errId = optJSONObject.optInt("errId");
            if (errId == 0) {
                JSONObject jsonObject = optJSONObject.optJSONObject("response");
                if (jsonObject != null) {
                    int errorId = jsonObject.optInt("errorId");
                    if (errorId == 0) {
                        success = false;
                    }
                } else {
                    success = false;
                }
            }
        } catch (JSONException e) {
            success = false;
        }
        return success;
    }

    /**
     * When errId is zero, or absent because optInt defaults to 0, the message is read from
     * response; otherwise it comes from the top level. Unparseable JSON gives "".
     */
    public static String parseErrorMessage(String json) {
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int errId = jsonObject.optInt("errId");
            if (errId == 0) {
                JSONObject responseObject = jsonObject.optJSONObject("response");
                message = responseObject.optString("message");
            } else {
                message = jsonObject.optString("message");
            }
        } catch (JSONException e) {

        }
        return message;
    }

    /**
     * Builds an Annotation2 from response.data's warrant_id and expire_at plus the current user's
     * id. JSONException yields null, but expire_at must parse as a long, because a
     * NumberFormatException from parseLong is not caught here.
     */
    public static Annotation2 parseWarrant(String res) {

        Annotation2 annotation2 = null;
        try {
            JSONObject jsonObject = new JSONObject(res);
            JSONObject response = jsonObject.optJSONObject("response");
            JSONObject data = response.optJSONObject("data");
            String warrant_id = data.optString("warrant_id");
            String expire_at = data.optString("expire_at");
            JSONObject user_data = data.optJSONObject("user_data");
            String userId = UserInfoManager.getInstance().getUserId();
            annotation2 = Annotation2.of(warrant_id, Long.parseLong(expire_at), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return annotation2;
    }

    /**
     * Only the last array element is examined, and it is re-read from its text form whether it is
     * stored as a string or an object. Returns true as soon as one block has a non-empty line
     * array. An empty array makes optString(-1) return "", which fails to parse and so returns
     * false.
     */
    public static boolean hasLines(JSONArray jsonArray) {
        String lastLine = jsonArray.optString(jsonArray.length() - 1);
        JSONObject object = null;
        try {
            object = new JSONObject(lastLine);
            //data
            JSONObject data = object.optJSONObject("data");
            //block
            JSONArray blocks = data.optJSONArray("block");
            for (int i = 0; i < blocks.length(); i++) {
                //line
                JSONArray lines = blocks.optJSONObject(i).optJSONArray("line");
                if (lines != null && lines.length() > 0) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Follows the same last-element path as hasLines and joins every word's content in block,
     * line, word order, each followed by a space. Non-empty output therefore ends with a space;
     * words "Hi" and "there" give "Hi there ". On JSONException the text gathered so far is
     * returned.
     */
    public static String extractText(JSONArray jsonArray) {
        StringBuilder stringBuilder = new StringBuilder();
        String lastLine = jsonArray.optString(jsonArray.length() - 1);
        JSONObject object = null;
        try {
            object = new JSONObject(lastLine);
            //data
            JSONObject data = object.optJSONObject("data");
            //block
            JSONArray blocks = data.optJSONArray("block");
            for (int i = 0; i < blocks.length(); i++) {
                //line
                JSONArray lines = blocks.optJSONObject(i).optJSONArray("line");
                for (int j = 0; lines != null && j < lines.length(); j++) {
                    JSONArray words = lines.optJSONObject(j).optJSONArray("word");
                    for (int k = 0; words != null && k < words.length(); k++) {
                        JSONObject word = words.optJSONObject(k);
                        String content = word.optString("content");
                        stringBuilder.append(content)
                                .append(" ");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
