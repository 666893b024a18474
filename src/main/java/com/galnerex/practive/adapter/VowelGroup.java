/*
 * Turns a JSON object of named symbol arrays into an ordered list of labelled groups. Each array
 * is parsed into SymbolItem entries by SymbolItem.parseSymbolArray. One method handles the vowel
 * keys and the other the consonant keys, and both return VowelGroup instances.
 */
package com.galnerex.practive.adapter;

import com.galnerex.interactive.ui.evaldetail.SymbolItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VowelGroup {
    public String name;
    public List<SymbolItem> items;

    /**
     * Groups come out in the fixed order front, middle, back, wound, gather, whatever order the
     * JSON uses. A missing key adds no group, so {"back":[...],"front":[...]} gives two groups
     * with front first.
     */
    public static List<VowelGroup> parseVowelGroups(String json) {
        List<VowelGroup> vowelGroups = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray;
            if (jsonObject.has("front")) {
                // Each present key gets a fresh VowelGroup with a fixed Chinese label as its name.
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("front");
                vowelGroup.name = "前元音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
            if (jsonObject.has("middle")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("middle");
                vowelGroup.name = "中元音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
            if (jsonObject.has("back")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("back");
                vowelGroup.name = "后元音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
            if (jsonObject.has("wound")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("wound");
                vowelGroup.name = "合口双元音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
            if (jsonObject.has("gather")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("gather");
                vowelGroup.name = "集中双元音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers always get a list and never null; it is empty when the input could not be parsed
        // or held none of the five keys.
        return vowelGroups;
    }

    /**
     * Works like parseVowelGroups, but over the keys bpy, mcy, pcy, bfy, sby and byy, in that
     * order, each with its own fixed Chinese label.
     */
    public static List<VowelGroup> parseConsonantGroups(String json) {
        List<VowelGroup> vowelGroups = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray;
            // As in the vowel parser, a key that is absent is simply skipped, so the output can
            // hold anywhere from zero to six groups.
            if (jsonObject.has("bpy")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("bpy");
                vowelGroup.name = "爆破音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
            if (jsonObject.has("mcy")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("mcy");
                vowelGroup.name = "摩擦音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
            if (jsonObject.has("pcy")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("pcy");
                vowelGroup.name = "破擦音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
            if (jsonObject.has("bfy")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("bfy");
                vowelGroup.name = "鼻辅音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
            if (jsonObject.has("sby")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("sby");
                vowelGroup.name = "舌边音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
            if (jsonObject.has("byy")) {
                VowelGroup vowelGroup = new VowelGroup();
                jsonArray = jsonObject.getJSONArray("byy");
                vowelGroup.name = "半元音";
                vowelGroup.items = SymbolItem.parseSymbolArray(jsonArray);
                vowelGroups.add(vowelGroup);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vowelGroups;
    }
}
