/*
 * Pairs a display text with a meaning string, which WorkDetailBinder loads as an image. create
 * passes the text through TextFormatter.format before storing it.
 */
package com.galnerex.composition.entity;

import com.example.ui.util.TextFormatter;

public class WordOption {
    public String text;
    public String meaning;

    public WordOption() {
    }

    public static WordOption create(String text, String meaning){
        WordOption wordOption = new WordOption();
        wordOption.text = TextFormatter.format(text);
        wordOption.meaning = meaning;
        return wordOption;
    }

}
