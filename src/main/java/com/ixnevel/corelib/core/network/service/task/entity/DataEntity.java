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
