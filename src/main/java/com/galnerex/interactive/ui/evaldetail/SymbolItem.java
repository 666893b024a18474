/*
 * Data model for symbol lessons read from JSON: parseSymbolsFromJson takes the top-level "symbol"
 * array and hands it to parseSymbolArray, which builds one SymbolItem per element with its header
 * fields and optional lists of pronunciations, words, phrases and sentences. Header fields and
 * lists stay null when their key is missing.
 */
package com.galnerex.interactive.ui.evaldetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymbolItem {
    public  String       title;
    public  String       unitId;
    public  String       bookId;
    public  String       lessonId;
    public  String       picUrl;
    public  String       videoUrl;
    /**
     * Null when the element has no "pro" key; an empty list when the key holds an empty array.
     */
    public  List<PronunciationItem> pros;
    public  List<WordItem> words;
    public  List<PhraseItem> phrases;
    public  List<SentenceItem> sentences;

    /** 发音* */
    public static class PronunciationItem {
        /** 音素名称 * */
        public String  name;
        /** 音素的播放音频地址* */
        public String  audioUrl;
    }

    /**单词* */
    public static class WordItem {
        /** 英文 * */
        public String  english;
        /** 中文 * */
        public String  chinese;
        /** 播放音频地址* */
        public String  audioUrl;
    }


    /** 词组 * */
    public static class PhraseItem {
        /** 英文 * */
        public String  english;
        /** 中文 * */
        public String  chinese;
        /** 播放音频地址 * */
        public String  audioUrl;
    }


    /** 句子 * */
    public static class SentenceItem {
        /** 英文 * */
        public String  english;
        /** 中文 * */
        public String  chinese;
        /** 播放音频地址 * */
        public String  audioUrl;
    }

    /**
     * Returns null when the text is not valid JSON, when it has no "symbol" key, and also when any
     * nested entry lacks a required field, because the JSONException thrown by parseSymbolArray is
     * caught here.
     */
    public static List<SymbolItem> parseSymbolsFromJson(String json){
        try {
            JSONObject  jsonObject = new JSONObject(json);
            JSONArray array =  null;
            if(jsonObject.has("symbol")){
                // getJSONArray throws if "symbol" holds something other than an array, which also
                // ends in null.
                array =  jsonObject.getJSONArray("symbol");
                return parseSymbolArray(array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
         return null;
    }


    /**
     * Element order is kept, so the i-th array object becomes the i-th list item, and an empty
     * array gives an empty list. Any element that is not an object, or a nested entry lacking a
     * required key, throws JSONException and abandons the whole list.
     */
    public static List<SymbolItem> parseSymbolArray(JSONArray   array) throws JSONException {
        List<SymbolItem> symbolItems = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length  ; i++)   {
            SymbolItem  item = new SymbolItem();
            JSONObject  jsonObject =  array.getJSONObject(i)  ;
            if(jsonObject.has("title")){
                item.title = jsonObject.getString("title");
            }
            // The id keys use snake_case while the others use camelCase; each is read exactly as
            // spelled, including "lesssonId".
            if(jsonObject.has("unit_id")){
                item.unitId = jsonObject.getString("unit_id");
            }
            if(jsonObject.has("book_id")){
                item.bookId = jsonObject.getString("book_id");
            }
            if(jsonObject.has("lesssonId")){
                item.lessonId = jsonObject.getString("lesssonId");
            }

            if(jsonObject.has("picUrl")){
                item.picUrl = jsonObject.getString("picUrl");
            }
            if(jsonObject.has("videoUrl")){
                item.videoUrl = jsonObject.getString("videoUrl");
            }
            if(jsonObject.has("pro")){

                JSONArray array1 = jsonObject.getJSONArray("pro");
                List<PronunciationItem>  pros =   new ArrayList<>() ;
                for (int k = 0; k < array1.length(); k++) {
                    JSONObject object = array1.getJSONObject(k);
                    PronunciationItem pron = new PronunciationItem();
                    // Unlike the header fields, name and audioUrl are required: getString throws
                    // if either key is absent.
                    pron.name = object.getString("name");
                    pron.audioUrl = object.getString("audioUrl");
                    pros.add(pron);
                }
                item.pros = pros;

            }

            if(jsonObject.has("word")){

                JSONArray array2 = jsonObject.getJSONArray("word");

                List<WordItem>  words =   new ArrayList<>() ;
                for (int k = 0; k < array2.length(); k++) {
                    JSONObject object = array2.getJSONObject(k);

                    WordItem word = new WordItem();
                    // Words, phrases and sentences all read "en", "cn" and "audioUrl" into
                    // english, chinese and audioUrl, and all three keys are required.
                    word.english = object.getString("en");
                    word.chinese = object.getString("cn");
                    word.audioUrl = object.getString("audioUrl");
                    words.add(word);
                }
                item.words = words;

            }

            if(jsonObject.has("phrase")){


                JSONArray array3 = jsonObject.getJSONArray("phrase");

                List<PhraseItem>  phrases = new ArrayList<>();

                for (int k = 0; k < array3.length(); k++) {
                    JSONObject  object = array3.getJSONObject(k);
                    PhraseItem phrase = new PhraseItem();
                    phrase.english = object.getString("en");
                    phrase.chinese = object.getString("cn");
                    phrase.audioUrl =  object.getString("audioUrl");
                    phrases.add(phrase);
                }
                item.phrases = phrases;

            }

            if(jsonObject.has("sent")){

                JSONArray array4 = jsonObject.getJSONArray("sent");

                List<SentenceItem> sentences   = new ArrayList<>();


                for (int k = 0; k < array4.length(); k++) {
                    JSONObject  object = array4.getJSONObject(k);
                    SentenceItem sentence = new SentenceItem();
                    sentence.english = object.getString("en");
                    sentence.chinese = object.getString("cn");
                    sentence.audioUrl =  object.getString("audioUrl");
                    sentences.add(sentence);
                }

                item.sentences = sentences;

            }
            // The item is added even if none of the keys matched, giving a SymbolItem whose fields
            // are all null.
            symbolItems.add(item);
        }

        return  symbolItems;
    }


}
