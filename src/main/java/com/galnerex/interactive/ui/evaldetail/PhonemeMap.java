/*
 * Builds a JSON object that maps short lowercase codes to phonetic symbol strings for display.
 * toPhonemeJson fills an insertion-ordered map, serialises it with Gson and reparses that text
 * into an org.json JSONObject. A fresh map and object are built on every call, so a caller may
 * change the result without affecting later calls.
 */
package com.galnerex.interactive.ui.evaldetail;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonemeMap {

    public static JSONObject toPhonemeJson(){

        // LinkedHashMap keeps insertion order for the Gson output; putting a key a second time
        // would overwrite its earlier value in place rather than add an entry.
        LinkedHashMap<String,String>  phoHashs  = new LinkedHashMap<String,String>();
        JSONObject jsonObject = null;

        try {

            // Codes whose symbol is the same letters, such as "p" to "p", still get an entry, so a
            // lookup finds them like any other code.
            phoHashs.put("ih","ɪ");
            phoHashs.put("ax","ə");
            phoHashs.put("oo","ɒ");
            phoHashs.put("aa","ɑ:");
            phoHashs.put("uh","ʊ");
            phoHashs.put("ah","ʌ");
            phoHashs.put("eh","e");
            phoHashs.put("ae","æ");
            phoHashs.put("iy","i:");
            phoHashs.put("er","ɜ:");
            phoHashs.put("ao","ɔ:");
            phoHashs.put("uw","u:");
            phoHashs.put("yuw","ju:");
            phoHashs.put("ey","eɪ");
            phoHashs.put("ay","aɪ");
            phoHashs.put("oy","ɔɪ");
            phoHashs.put("aw","aʊ");
            phoHashs.put("ow","\u0259\u028a");
            phoHashs.put("ir","ɪə");
            phoHashs.put("ar","eə");
            phoHashs.put("ur","ʊə");
            phoHashs.put("p","p");
            phoHashs.put("k","k");
            phoHashs.put("m","m");
            phoHashs.put("s","s");
            phoHashs.put("f","f");
            phoHashs.put("sh","ʃ");
            phoHashs.put("ts","ts");
            phoHashs.put("b","b");
            phoHashs.put("g","g");
            phoHashs.put("n","n");
            phoHashs.put("z","z");
            phoHashs.put("v","v");
            phoHashs.put("zh","ʒ");
            phoHashs.put("dz","dz");
            phoHashs.put("t","t");
            phoHashs.put("l","l");
            phoHashs.put("ng","ŋ");
            phoHashs.put("th","θ");
            phoHashs.put("w","w");
            phoHashs.put("ch","tʃ");
            phoHashs.put("tr","tr");
            phoHashs.put("d","d");
            phoHashs.put("r","r");
            phoHashs.put("hh","h");
            phoHashs.put("dh","ð");
            phoHashs.put("y","j");
            phoHashs.put("jh","dʒ");
            phoHashs.put("dr","dr");

            String json = new Gson().toJson(phoHashs);
             // If the JSON text fails to parse, the stack trace is printed and null is returned,
             // so callers must handle a null result.
             jsonObject = new JSONObject(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  jsonObject;

    }



}
