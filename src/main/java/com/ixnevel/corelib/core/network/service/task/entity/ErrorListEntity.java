package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * One page of the wrong-question book, grouped by day. offset is the cursor of the next page.
 */
public class ErrorListEntity {

    public boolean hasMore;
    public int offset;
    public List<ContentBean> content;

    /**
     * The wrong questions of one day.
     */
    public static class ContentBean {
        public String time;
        public List<DayQuestionBean> dayQuestion;

        /**
         * A wrong question: the result it was answered in and its sub-questions. desc and qId are
         * filled on the client from the sub-questions.
         */
        public static class DayQuestionBean {
            public String resultId;
            public String qId;
            public int category;
            public String desc;
            /**
             * Sub-questions, in groups.
             */
            public List<List<QuestionBean>> question;

            /**
             * A sub-question: its ids, category, type and text.
             */
            public static class QuestionBean {
                public String id;
                public String qId;
                public int category;
                public int type;
                public String qname;
            }
        }
    }
}
