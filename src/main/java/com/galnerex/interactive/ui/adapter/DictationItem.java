package com.galnerex.interactive.ui.adapter;

/**
 * One word of a dictation preview: its audio, the answer saved on the server, the answer now
 * given and the text being typed.
 */
public class DictationItem {

    public String contentId;
    /**
     * Local path of the word's audio.
     */
    public String audioPath;
    /**
     * The answer as last given (shown on the row).
     */
    public String answer;
    /**
     * The answer as saved on the server; differs from answer until it is submitted again.
     */
    public String originalAnswer;
    /**
     * What is being typed into the row's input.
     */
    public String inputText;
    /**
     * The row being answered.
     */
    public boolean selected;
}
