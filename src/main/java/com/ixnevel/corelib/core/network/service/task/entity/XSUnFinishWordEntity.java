package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A word or sentence to read aloud: its text, the text the engine scores against, its meanings
 * and its recording.
 */
public class XSUnFinishWordEntity {

    public String id;
    public String astring;
    public String evaluation;
    public String sense;
    public String sense1;
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
}
