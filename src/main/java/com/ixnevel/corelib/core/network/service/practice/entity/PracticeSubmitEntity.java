package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * Answer of submitting a practice: the record made, its category and score, and a memo.
 */
public class PracticeSubmitEntity {

    public String recordId;
    public String category;
    public String score;
    public String memo;
}
