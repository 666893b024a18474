package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A choice question of a sentence exercise (single choice, complete the sentence, cloze,
 * reading). A single choice carries its options in answer; the others carry sub-questions in
 * children. customAnswer is the option the student picked, set on the client.
 */
public class XSFinishSentenceEntity {

    private String id;
    private String category;
    private String flag;
    private String qname;
    private String pic;
    private List<AttributeBean> attribute;
    private List<ChildrenBean.AnswerBean> answer;
    private List<ChildrenBean> children;
    public ChildrenBean.AnswerBean customAnswer;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getFlag() {
        return flag;
    }

    public String getQname() {
        return qname;
    }

    public String getPic() {
        return pic;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public List<ChildrenBean.AnswerBean> getAnswer() {
        return answer;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * A note on the question; its title is shown as a tip.
     */
    public static class AttributeBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * A sub-question (pid is the question it belongs to) with its options. customAnswer and
     * isFinish are set on the client when the student picks an option.
     */
    public static class ChildrenBean {
        private String id;
        private String pid;
        private String flag;
        private String qname;
        private List<AnswerBean> answer;
        private AnswerBean customAnswer;
        public boolean isFinish;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getFlag() {
            return flag;
        }

        public String getQname() {
            return qname;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public AnswerBean getCustomAnswer() {
            return customAnswer;
        }

        public void setCustomAnswer(AnswerBean customAnswer) {
            this.customAnswer = customAnswer;
        }

        /**
         * An option, or the student's pick: q_id is the question it answers, finish is true once
         * picked.
         */
        public static class AnswerBean {
            private String id;
            private String q_id;
            private String flag;
            private String title;
            private String pic;
            private boolean finish;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQ_id() {
                return q_id;
            }

            public void setQ_id(String q_id) {
                this.q_id = q_id;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public boolean isFinish() {
                return finish;
            }

            public void setFinish(boolean finish) {
                this.finish = finish;
            }
        }
    }
}
