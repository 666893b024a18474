package com.ixnevel.mockexam.entity.v0;

/**
 * 一道小题的答案：题目id与作答结果，提交时写成 answers[i][problem_id] 与 answers[i][result]。
 */
public class TPAnswersEntity {

    public String problemId;
    public String result = "";
}
