package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A question of a finished task with its options, right answers, the student's answer and the
 * explanation. Cloze, reading and fill-in questions carry their sub-questions in children.
 */
public class XSAnswerDetailEntity {

    private String qname;
    private String pic;
    private String explained;
    private List<AnswerBean> answer;
    private MyAnswerBean my_answer;
    private List<AttributeBean> attribute;
    private List<Children> children;

    public String getQname() {
        return qname;
    }

    public String getPic() {
        return pic;
    }

    public String getExplained() {
        return explained;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public MyAnswerBean getMy_answer() {
        return my_answer;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public List<Children> getChildren() {
        return children;
    }

    /**
     * An option. is_ok is "1" for the right one.
     */
    public static class AnswerBean {
        private String id;
        private String flag;
        private String title;
        private String pic;
        private String is_ok;

        public String getId() {
            return id;
        }

        public String getFlag() {
            return flag;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getIs_ok() {
            return is_ok;
        }
    }

    /**
     * What the student answered: the id of the option chosen, or the text written.
     */
    public static class MyAnswerBean {
        private String result;

        public String getResult() {
            return result;
        }
    }

    /**
     * A note on the question; its title is shown above it.
     */
    public static class AttributeBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * A sub-question, numbered by flag.
     */
    public static class Children {
        private String flag;
        private String qname;
        private String explained;
        private List<AnswerBean> answer;
        private MyAnswerBean my_answer;

        public String getFlag() {
            return flag;
        }

        public String getQname() {
            return qname;
        }

        public String getExplained() {
            return explained;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public MyAnswerBean getMy_answer() {
            return my_answer;
        }

        /**
         * An option or right answer of the sub-question. is_ok is "1" for the right one; prompt
         * is the answer text of a fill-in.
         */
        public static class AnswerBean {
            private String id;
            private String flag;
            private String title;
            private String pic;
            private String prompt;
            private String is_ok;

            public String getId() {
                return id;
            }

            public String getFlag() {
                return flag;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getPrompt() {
                return prompt;
            }

            public String getIs_ok() {
                return is_ok;
            }
        }

        /**
         * What the student answered and the score it got.
         */
        public static class MyAnswerBean {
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
