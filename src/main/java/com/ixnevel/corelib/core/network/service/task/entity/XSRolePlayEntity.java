package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * A role-play exercise: its category and dialogs, each dialog in sections of sentences.
 */
public class XSRolePlayEntity {

    private String category;
    private List<ContentBean> content;

    /**
     * Parses the JSON with a new Gson. Null input gives null; malformed JSON throws
     * JsonSyntaxException.
     */
    public static XSRolePlayEntity objectFromData(String str) {
        return new Gson().fromJson(str, XSRolePlayEntity.class);
    }

    public String getCategory() {
        return category;
    }

    public List<ContentBean> getContent() {
        return content;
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
         * A section of the dialog and its sentences.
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
             * A sentence: who says it, its text, the text the engine scores against and its
             * recording.
             */
            public static class SentenceBean {
                private String id;
                private String role;
                private String astring;
                private String evaluation;
                private String sound_eng_url;

                public String getId() {
                    return id;
                }

                public String getRole() {
                    return role;
                }

                public String getAstring() {
                    return astring;
                }

                public String getEvaluation() {
                    return evaluation;
                }

                public String getSound_eng_url() {
                    return sound_eng_url;
                }
            }
        }
    }
}
