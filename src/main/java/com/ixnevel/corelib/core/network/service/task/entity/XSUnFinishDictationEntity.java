package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A word of a dictation: its meaning, which is what the student sees, and its recording.
 */
public class XSUnFinishDictationEntity {

    public String id;
    public String astring;
    public String sense1;
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
}
