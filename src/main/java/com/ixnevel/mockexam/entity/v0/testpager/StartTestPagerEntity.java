package com.ixnevel.mockexam.entity.v0.testpager;

import com.google.gson.annotations.SerializedName;

/**
 * 开始考试接口的返回：作答记录id、续答位置、剩余时间（秒）、结束时间与服务器当前时间（秒）。
 */
public class StartTestPagerEntity {

    @SerializedName("result_id")
    public String resultId;
    @SerializedName("last_problem")
    public LastProblemEntity lastProblem;
    @SerializedName("start_question_id")
    public String startQuestionId;
    /**
     * 剩余作答时间（秒），0 或以下表示用试卷总时长
     */
    @SerializedName("re_time")
    public long reTime;
    /**
     * 考试结束时间 yyyy-MM-dd HH:mm:ss
     */
    @SerializedName("result_end_time")
    public String resultEndTime;
    /**
     * 开始考试时服务器的时间（秒）
     */
    @SerializedName("start_time")
    public long startTime;
}
