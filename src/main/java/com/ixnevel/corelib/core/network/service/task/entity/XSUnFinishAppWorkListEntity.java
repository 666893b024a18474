package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * The student's unfinished tasks: those started, one page of them with the count of all, and
 * those not started yet, grouped by date.
 */
public class XSUnFinishAppWorkListEntity {

    private int allcount;
    private List<StartedBean> started;
    private List<NoStartBean> no_start;

    public int getAllcount() {
        return allcount;
    }

    public List<StartedBean> getStarted() {
        return started;
    }

    public List<NoStartBean> getNo_start() {
        return no_start;
    }

    /**
     * A started task. Flags are 1 for yes: allow (may be answered now), isCui (urged by the
     * teacher), is_return (sent back), past_due. pager_id names the mock-exam paper of a mock
     * task. total and curr, the count of all and this task's position, are set on the client.
     */
    public static class StartedBean {
        private String id;
        private String task_id;
        private String pager_id;
        private String astring;
        private String category;
        private String created;
        private String end_date;
        private int allow;
        private int isCui;
        private int is_return;
        private int past_due;
        public int total;
        public int curr;

        public String getId() {
            return id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getPager_id() {
            return pager_id;
        }

        public String getAstring() {
            return astring;
        }

        public String getCategory() {
            return category;
        }

        public String getCreated() {
            return created;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getAllow() {
            return allow;
        }

        public int getIsCui() {
            return isCui;
        }

        public int getIs_return() {
            return is_return;
        }

        public int getPast_due() {
            return past_due;
        }
    }

    /**
     * The tasks not started yet that open on one date.
     */
    public static class NoStartBean {
        private String date;
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * A task not started yet: its name, category and when it opens and ends.
         */
        public static class DataBean {
            private String id;
            private String astring;
            private String category;
            private String start_date;
            private String end_date;

            public String getId() {
                return id;
            }

            public String getAstring() {
                return astring;
            }

            public String getCategory() {
                return category;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getEnd_date() {
                return end_date;
            }
        }
    }
}
