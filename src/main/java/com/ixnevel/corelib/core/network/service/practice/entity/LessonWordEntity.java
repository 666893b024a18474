package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A word or sentence of a textbook lesson. It is parsed from the lesson data and written back
 * as the content of a word or sentence exercise, so its JSON keys are the ones the exercise
 * reads.
 */
public class LessonWordEntity {

    public String id;
    /**
     * The word or sentence itself.
     */
    public String astring;
    /**
     * The text the evaluation engine scores against, when it differs from astring.
     */
    public String evaluation;
    public String sense;
    public String sense1;
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
}
