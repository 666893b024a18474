package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The scoring state of a mock-exam result: its score, whether it is scored ("0" not yet) and
 * the seconds until it is expected.
 */
public class XSTaskPaperStateEntity {

    private String result_id;
    private String score;
    private String score_status;
    private String count_down;

    public String getResult_id() {
        return result_id;
    }

    public String getScore() {
        return score;
    }

    public String getScore_status() {
        return score_status;
    }

    public String getCount_down() {
        return count_down;
    }
}
