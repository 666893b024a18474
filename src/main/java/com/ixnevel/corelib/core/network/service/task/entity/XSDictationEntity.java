package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * The student's answers of a dictation.
 */
public class XSDictationEntity {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private List<WordBean> word;

        public List<WordBean> getWord() {
            return word;
        }

        /**
         * A word of the dictation and what the student wrote.
         */
        public static class WordBean {
            private String astring;
            private AnswerBean answer;

            public String getAstring() {
                return astring;
            }

            public AnswerBean getAnswer() {
                return answer;
            }

            /**
             * The word the student wrote and its score.
             */
            public static class AnswerBean {
                private String result;
                private String score;

                public String getResult() {
                    return result;
                }

                public String getScore() {
                    return score;
                }
            }
        }
    }
}
