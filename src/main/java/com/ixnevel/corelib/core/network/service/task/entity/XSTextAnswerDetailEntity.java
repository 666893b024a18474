package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The student's answers of a text exercise: per passage, each paragraph's recording, score and
 * evaluation.
 */
public class XSTextAnswerDetailEntity {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * A passage and its paragraphs.
     */
    public static class ContentBean {
        private String pian_name;
        private List<DuanBean> duan;

        public String getPian_name() {
            return pian_name;
        }

        public List<DuanBean> getDuan() {
            return duan;
        }

        /**
         * A paragraph: its recording (token_id, duan_sound), score, the engine's result as JSON
         * (quality) and its sentences. Whether the evaluation detail is open is kept on the
         * client only.
         */
        public static class DuanBean {
            private String token_id;
            private String duan_sound;
            private int score;
            private String quality;
            private List<SentenceBean> sentence;
            private transient boolean showEvalDetail;

            public String getToken_id() {
                return token_id;
            }

            public String getDuan_sound() {
                return duan_sound;
            }

            public int getScore() {
                return score;
            }

            public String getQuality() {
                return quality;
            }

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            public boolean isShowEvalDetail() {
                return showEvalDetail;
            }

            public void setShowEvalDetail(boolean showEvalDetail) {
                this.showEvalDetail = showEvalDetail;
            }

            /**
             * A sentence of the paragraph, its recording and the score of each of its words.
             */
            public static class SentenceBean {
                private String text;
                private String sound;
                private List<SntDetailsBean> snt_details;

                public String getText() {
                    return text;
                }

                public String getSound() {
                    return sound;
                }

                public List<SntDetailsBean> getSnt_details() {
                    return snt_details;
                }

                /**
                 * A word and its score.
                 */
                public static class SntDetailsBean {
                    @SerializedName("char")
                    private String charX;
                    private int score;

                    public String getCharX() {
                        return charX;
                    }

                    public int getScore() {
                        return score;
                    }
                }
            }
        }
    }
}
