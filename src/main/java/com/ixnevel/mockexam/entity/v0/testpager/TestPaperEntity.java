package com.ixnevel.mockexam.entity.v0.testpager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 旧版（v0）试卷的一个节点：试卷本身、大题、提示或小题，children 为下一层。
 * category 说明节点的种类，TPDatasAnalysisController 把树展开成作答顺序的列表。
 */
public class TestPaperEntity {

    /**
     * 试卷或大题标题
     */
    public static final int CATEGORY_TITLE = 0xAC;
    /**
     * 提示（听提示、读题说明），其后紧跟的小题续答时从它开始
     */
    public static final int CATEGORY_TIPS = 0xAD;
    /**
     * 小题
     */
    public static final int CATEGORY_QUESTION = 0xAE;

    public String id;
    public int category;
    public String name;
    public String content;
    public String pic;
    @SerializedName("audio_url")
    public String audioUrl;
    @SerializedName("wait_time")
    public String waitTime;
    @SerializedName("answer_time")
    public String answerTime;
    public String playnumber;
    /**
     * 1 口语作答（录音）
     */
    @SerializedName("is_audio")
    public int isAudio;
    /**
     * 选择题的选项文字，按 A、B、C… 排列
     */
    public List<String> options;
    public List<TestPaperEntity> children;
}
