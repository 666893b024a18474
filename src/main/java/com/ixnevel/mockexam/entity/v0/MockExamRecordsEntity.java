/*
 * A plain Gson-mapped record with no logic: SerializedName maps the snake_case keys to camelCase
 * fields, while astring and score keep their JSON names.
 */
package com.ixnevel.mockexam.entity.v0;

import com.google.gson.annotations.SerializedName;

/**
 * 一条模考记录（已完成或未完成）：试卷名、提交或截止时间、评分状态与得分。
 * scoreStatus：0 评分中，1、2 已出分；score 未出分时为 "-.-"。
 */
public class MockExamRecordsEntity {

    @SerializedName("task_id")
    public String taskId;
    @SerializedName("result_id")
    public String resultId;
    @SerializedName("paper_id")
    public String paperId;
    public String astring;
    @SerializedName("exa_enddate")
    public String exaEnddate;
    @SerializedName("score_status")
    public int scoreStatus;
    public String score;
    @SerializedName("total_score")
    public double totalScore;
}
