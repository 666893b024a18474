package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The result of one practice, shown as a row of the record detail.
 */
public class XSPracticeCompleteWorkScoreDetailEntity {

    public String recordId;
    public int category;
    public int score;

    public XSPracticeCompleteWorkScoreDetailEntity(String recordId, int category, int score) {
        this.recordId = recordId;
        this.category = category;
        this.score = score;
    }
}
