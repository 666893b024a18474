/*
 * Models a dubbing task's response as nested read-only beans: the top level holds the content and
 * the student's dubbing file URL, the content wraps the video info, and the video info lists its
 * subtitles. Nothing is computed; each getter returns its stored field, which stays null (or 0 for
 * the long times) when no value was set.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A dubbing task: the video with its subtitles, and the student's dubbing file if any.
 */
public class XSDubbingDetailEntity {

    private ContentBean content;
    private String dubbing_file_url;

    public ContentBean getContent() {
        return content;
    }

    public String getDubbing_file_url() {
        return dubbing_file_url;
    }

    public static class ContentBean {
        /**
         * Subtitles are reached as getContent().getVideo_info().getVideo_subtitle_list(), and each
         * link of that chain may be null.
         */
        private VideoInfoBean video_info;

        public VideoInfoBean getVideo_info() {
            return video_info;
        }

        /**
         * The video: its files, cover, length and subtitles.
         */
        public static class VideoInfoBean {
            private String id;
            private String video_key;
            private String title;
            /**
             * Kept as a String, unlike the long subtitle times, so it must be parsed before any
             * arithmetic with them.
             */
            private String duration;
            private String imgpath;
            private String org_path;
            private String audio_path;
            private List<VideoSubtitleListBean> video_subtitle_list;

            public String getId() {
                return id;
            }

            public String getVideo_key() {
                return video_key;
            }

            public String getTitle() {
                return title;
            }

            public String getDuration() {
                return duration;
            }

            public String getImgpath() {
                return imgpath;
            }

            public String getOrg_path() {
                return org_path;
            }

            public String getAudio_path() {
                return audio_path;
            }

            public List<VideoSubtitleListBean> getVideo_subtitle_list() {
                return video_subtitle_list;
            }

            /**
             * A subtitle: its texts, its time in the video in milliseconds, and the student's
             * evaluation of it.
             */
            public static class VideoSubtitleListBean {
                private String vsubtitle_id;
                private String eng_text;
                private String ch_text;
                /**
                 * A subtitle's length is end_time minus begin_time; for example, 1500 to 4200
                 * gives 2700 ms, that is 2.7 seconds.
                 */
                private long begin_time;
                private long end_time;
                /**
                 * Both the evaluation and the score are strings, so a numeric comparison first
                 * needs parsing.
                 */
                private String test_result;
                private String score;

                public String getVsubtitle_id() {
                    return vsubtitle_id;
                }

                public String getEng_text() {
                    return eng_text;
                }

                public String getCh_text() {
                    return ch_text;
                }

                public long getBegin_time() {
                    return begin_time;
                }

                public long getEnd_time() {
                    return end_time;
                }

                public String getTest_result() {
                    return test_result;
                }

                public String getScore() {
                    return score;
                }
            }
        }
    }
}
