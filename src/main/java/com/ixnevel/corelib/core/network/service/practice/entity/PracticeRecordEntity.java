package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * One page of the student's practice records, and how many there are in all.
 */
public class PracticeRecordEntity {

    public int total;
    public List<PracticeRecordItemBean> data;

    /**
     * One practice: its category (1 word, 2 sentence, 4 role play), name, end date and score.
     */
    public static class PracticeRecordItemBean {
        public String id;
        public int category;
        public String aname;
        public String endDate;
        public String score;
    }
}
