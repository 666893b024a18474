package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * One page of the student's finished tasks. A page as long as pageSize means more may follow.
 */
public class XSFinishWorkList {

    public int pageSize;
    public List<DataBean> data;

    /**
     * A finished task. completed "0" means not done; scoreStatus "0" means not scored yet;
     * pagerId "0" means it is not a mock exam. countDown is filled on the client while a score
     * is awaited.
     */
    public static class DataBean {
        public String id;
        public String astring;
        public String category;
        public String memo;
        public String startDate;
        public String exaEnddate;
        public String completed;
        public String scoreStatus;
        public String pagerId;
        public String score;
        public double totalScore;
        /**
         * 1 marked, 0 not marked.
         */
        public int correct_status;
        public int countDown;
    }
}
