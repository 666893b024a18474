package com.ixnevel.mockexam.entity.v1;

import com.google.gson.Gson;

import java.util.List;

/**
 * 新版试卷（exam/newpaper/view 的原始返回）：status/msg 与 data。
 * data 含分页的题目（paper_page_list：每页一组条目）、试卷信息和需预加载的图片与音频。
 */
public class TestPaperV1Entity {

    private int status;
    private String msg;
    private DataBean data;

    /**
     * Gson 解析一段返回；不是合法 JSON 时返回 null。
     */
    public static TestPaperV1Entity objectFromData(String str) {
        try {
            return new Gson().fromJson(str, TestPaperV1Entity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<List<PaperPageListBean>> paper_page_list;
        private PaperDetailDataBean paper_detail_data;
        private PrepareLoadListBean prepare_load_list;

        public List<List<PaperPageListBean>> getPaper_page_list() {
            return paper_page_list;
        }

        public void setPaper_page_list(List<List<PaperPageListBean>> paper_page_list) {
            this.paper_page_list = paper_page_list;
        }

        public PaperDetailDataBean getPaper_detail_data() {
            return paper_detail_data;
        }

        public void setPaper_detail_data(PaperDetailDataBean paper_detail_data) {
            this.paper_detail_data = paper_detail_data;
        }

        public PrepareLoadListBean getPrepare_load_list() {
            return prepare_load_list;
        }

        /**
         * 试卷信息。process_control 为 "0" 时按时间自动推进作答。
         */
        public static class PaperDetailDataBean {

            private String id;
            private String process_control;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProcess_control() {
                return process_control;
            }

            public void setProcess_control(String process_control) {
                this.process_control = process_control;
            }
        }

        /**
         * 进入作答前需下载的资源
         */
        public static class PrepareLoadListBean {

            private List<String> pic_urls;
            private List<String> sound_eng_urls;

            public List<String> getPic_urls() {
                return pic_urls;
            }

            public List<String> getSound_eng_urls() {
                return sound_eng_urls;
            }
        }

        /**
         * 页内的一个条目。stitle_type：1/11/15/16/17 等为提示，2、7、9 为原文，3 为小题，14 为标题。
         * 时间均为秒；order_time 列出 wait_time、play_time、answer_time 的执行顺序。
         */
        public static class PaperPageListBean {

            private String id;
            private String stitle_type;
            private String display;
            private String title;
            private String qname;
            private String flag;
            private String flag_auto;
            private String flag_manually;
            private String pic;
            private String audio_url;
            private String video_url;
            private List<String> pic_arr;
            private List<String> audio_arr;
            private int is_audio;
            private List<String> order_time;
            private String wait_time;
            private String playnumber;
            private String playtime;
            private String answer_time;
            /**
             * 口语题的参考答案，交给评测引擎
             */
            private String answer;
            private List<SelectedBean> selected;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStitle_type() {
                return stitle_type;
            }

            public void setStitle_type(String stitle_type) {
                this.stitle_type = stitle_type;
            }

            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getQname() {
                return qname;
            }

            public void setQname(String qname) {
                this.qname = qname;
            }

            public String getFlag() {
                return flag;
            }

            public String getFlag_auto() {
                return flag_auto;
            }

            public String getFlag_manually() {
                return flag_manually;
            }

            public void setFlag_manually(String flag_manually) {
                this.flag_manually = flag_manually;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public void setAudio_url(String audio_url) {
                this.audio_url = audio_url;
            }

            public String getVideo_url() {
                return video_url;
            }

            public List<String> getPic_arr() {
                return pic_arr;
            }

            public List<String> getAudio_arr() {
                return audio_arr;
            }

            public int getIs_audio() {
                return is_audio;
            }

            public void setIs_audio(int is_audio) {
                this.is_audio = is_audio;
            }

            public List<String> getOrder_time() {
                return order_time;
            }

            public void setOrder_time(List<String> order_time) {
                this.order_time = order_time;
            }

            public String getWait_time() {
                return wait_time;
            }

            public void setWait_time(String wait_time) {
                this.wait_time = wait_time;
            }

            public String getPlaynumber() {
                return playnumber;
            }

            public void setPlaynumber(String playnumber) {
                this.playnumber = playnumber;
            }

            public String getPlaytime() {
                return playtime;
            }

            public String getAnswer_time() {
                return answer_time;
            }

            public void setAnswer_time(String answer_time) {
                this.answer_time = answer_time;
            }

            public String getAnswer() {
                return answer;
            }

            public List<SelectedBean> getSelected() {
                return selected;
            }

            public void setSelected(List<SelectedBean> selected) {
                this.selected = selected;
            }

            /**
             * 选择题的一个选项
             */
            public static class SelectedBean {

                private String flag;
                private String title;
                private String pic;
                private String audio_url;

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

                public String getAudio_url() {
                    return audio_url;
                }
            }
        }
    }
}
