package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * An open question: its category and its content, grouped by question and then by part, each
 * part a list of audio clips to play.
 */
public class DataEntity {

    private String category;
    private List<List<List<ContentBean>>> content;

    public String getCategory() {
        return category;
    }

    public List<List<List<ContentBean>>> getContent() {
        return content;
    }

    /**
     * An audio clip: when to play it (order_time), how often, how long to wait before and the
     * time given to answer after it, in seconds.
     */
    public static class ContentBean {
        private String audio_url;
        private String playnumber;
        private List<String> order_time;
        private String wait_time;
        private String answer_time;
        /** The question this clip belongs to: its id, text, hint, picture and the answer kinds
         * asked for ("record", "text", "image", comma separated; empty means a recording). */
        private String id;
        private String qname;
        private String tips;
        private String pic;
        private String answer_type;

        public String getId() {
            return id;
        }

        public String getQname() {
            return qname;
        }

        public String getTips() {
            return tips;
        }

        public String getPic() {
            return pic;
        }

        public String getAnswer_type() {
            return answer_type;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getPlaynumber() {
            return playnumber;
        }

        public List<String> getOrder_time() {
            return order_time;
        }

        public String getWait_time() {
            return wait_time;
        }

        public String getAnswer_time() {
            return answer_time;
        }
    }
}
