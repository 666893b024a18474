/*
 * Builds a JSON object that maps phoneme codes, some of them two words such as "ao r", to IPA
 * symbols for display. The codes go into an insertion-ordered map, Gson turns it into a JSON
 * string, and org.json parses that string back into a JSONObject. A new object is built on every
 * call.
 */
package com.ixnevel.corelib.core;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有IPA 音标
 */
public class PhoneUtils {

    /**
     * 构建音素到IPA音标的映射 JSONObject
     */
    public static JSONObject getMapJSONObject() {
        // LinkedHashMap keeps insertion order, so Gson writes vowels first, then consonants, in
        // the order below.
        LinkedHashMap<String, String> codeMap = new LinkedHashMap<String, String>();
        JSONObject jSONObject = null;

        try {

            // Several codes share a symbol, e.g. "oo" and "aa" both give "ɒ", and "ir" and "ih r"
            // both give "ɪə"; the keys stay distinct, so none overwrites another.
            codeMap.put("ih", "ɪ");
            codeMap.put("ax", "\u04d9");
            codeMap.put("oo", "ɒ");
            codeMap.put("aa", "ɒ");
            codeMap.put("uh", "ʊ");
            codeMap.put("ah", "ʌ");
            codeMap.put("eh", "e");
            codeMap.put("ae", "æ");
            codeMap.put("iy", "i:");
            codeMap.put("er", "ɜ:");
            codeMap.put("axr", "ɝ:");
            codeMap.put("ao", "ɔ:");
            codeMap.put("ao r", "ɔr");
            codeMap.put("uw", "u:");
            codeMap.put("y uw", "ju:");
            codeMap.put("aa r", "ɑr");
            codeMap.put("ey", "eɪ");
            codeMap.put("ay", "aɪ");
            codeMap.put("oy", "ɔɪ");
            codeMap.put("aw", "aʊ");
            codeMap.put("ow", "\u04d9\u028a");
            codeMap.put("ir", "ɪə");
            codeMap.put("ih r", "ɪə");
            codeMap.put("ar", "eə");
            codeMap.put("eh r", "eə");
            codeMap.put("ur", "ʊə");
            codeMap.put("uh r", "ʊə");

            // Most consonant codes map to themselves; a few change, e.g. "sh" to "ʃ", "ch" to
            // "tʃ", "ng" to "ŋ".
            codeMap.put("p", "p");
            codeMap.put("k", "k");
            codeMap.put("m", "m");
            codeMap.put("s", "s");
            codeMap.put("f", "f");
            codeMap.put("sh", "ʃ");
            codeMap.put("ts", "ts");

            codeMap.put("b", "b");
            codeMap.put("g", "g");
            codeMap.put("n", "n");
            codeMap.put("z", "z");
            codeMap.put("v", "v");
            codeMap.put("zh", "ʒ");
            codeMap.put("dz", "dz");

            codeMap.put("t", "t");
            codeMap.put("l", "l");
            codeMap.put("ng", "ŋ");
            codeMap.put("th", "θ");
            codeMap.put("w", "w");
            codeMap.put("ch", "tʃ");
            codeMap.put("tr", "tr");

            codeMap.put("d", "d");
            codeMap.put("r", "r");
            codeMap.put("hh", "h");
            codeMap.put("dh", "ð");
            codeMap.put("y", "j");
            codeMap.put("jh", "dʒ");
            codeMap.put("dr", "dr");

            Gson gson = new Gson();
            //Map --> Gson --> JSONObject
            String s = gson.toJson(codeMap);
            // A JSONException here is caught and the method then returns null, so callers must
            // handle null.
            jSONObject = new JSONObject(s);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }
}
