package com.ixnevel.corelib.core.network.service.task.entity;

import android.text.SpannableString;

import java.util.List;

/**
 * The student's answers of a role play: per dialog and section, each sentence's score and
 * evaluation.
 */
public class XSRolePlayAnswerDetailEntity {

    private String category;
    private List<ContentBean> content;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * A dialog.
     */
    public static class ContentBean {
        private List<SectionBean> section;

        public List<SectionBean> getSection() {
            return section;
        }

        /**
         * A section of the dialog.
         */
        public static class SectionBean {
            private String section_name;
            private List<SentenceBean> sentence;

            public String getSection_name() {
                return section_name;
            }

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            /**
             * An answered sentence: its score and the engine's result as JSON (quality). The
             * coloured text and whether the evaluation detail is open are kept on the client
             * only.
             */
            public static class SentenceBean {
                private String id;
                private String astring;
                private String score;
                private String quality;
                private transient SpannableString spannableString;
                private transient boolean showEvalDetail;

                public String getId() {
                    return id;
                }

                public String getAstring() {
                    return astring;
                }

                public String getScore() {
                    return score;
                }

                public String getQuality() {
                    return quality;
                }

                public SpannableString getSpannableString() {
                    return spannableString;
                }

                public void setSpannableString(SpannableString spannableString) {
                    this.spannableString = spannableString;
                }

                public boolean isShowEvalDetail() {
                    return showEvalDetail;
                }

                public void setShowEvalDetail(boolean showEvalDetail) {
                    this.showEvalDetail = showEvalDetail;
                }
            }
        }
    }
}
