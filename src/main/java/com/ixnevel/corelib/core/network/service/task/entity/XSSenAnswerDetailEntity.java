package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * The student's answers of a sentence (or word) exercise.
 */
public class XSSenAnswerDetailEntity {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * A sentence and its answer. Whether the evaluation detail is open is kept on the client only.
     */
    public static class ContentBean {
        private String astring;
        private AnswerBean answer;
        private transient boolean showEvalDetail;

        public String getAstring() {
            return astring;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        public boolean isShowEvalDetail() {
            return showEvalDetail;
        }

        public void setShowEvalDetail(boolean showEvalDetail) {
            this.showEvalDetail = showEvalDetail;
        }

        /**
         * The score and the engine's result as JSON (quality).
         */
        public static class AnswerBean {
            private String score;
            private String quality;

            public String getScore() {
                return score;
            }

            public String getQuality() {
                return quality;
            }
        }
    }
}
