package com.ixnevel.corelib.core.network.service.task.entity;

import com.ixnevel.corelib.entity.dub.VideoInfoEntity;

import java.util.List;

/**
 * The result of a finished task: the task, one row per category of it and, for a dubbing task,
 * the video.
 */
public class XSCompleteWorkScoreDetailEntity {

    private TaskBean task;
    private List<CategoryBean> category;
    private VideoInfoEntity video_info;

    public TaskBean getTask() {
        return task;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public VideoInfoEntity getVideo_info() {
        return video_info;
    }

    /**
     * The task: its category, score, whether it is marked (correct_status 1), the memo, whether
     * it may be redone (redo 1), and when the result may be looked at.
     */
    public static class TaskBean {
        private int category;
        private String score;
        private int correct_status;
        private String memo;
        private int redo;
        private String resultdate;
        private String resultdateEnd;

        public int getCategory() {
            return category;
        }

        public String getScore() {
            return score;
        }

        public int getCorrect_status() {
            return correct_status;
        }

        public String getMemo() {
            return memo;
        }

        public int getRedo() {
            return redo;
        }

        public String getResultdate() {
            return resultdate;
        }

        public String getResultdateEnd() {
            return resultdateEnd;
        }
    }

    /**
     * One category of the task and the student's result in it. The task's marking state and
     * result dates are copied in on the client.
     */
    public static class CategoryBean {
        private String task_id;
        private String category;
        private String name;
        private String score;
        private String state;
        private int correct_status;
        private String resultdate;
        private String resultdateEnd;

        public String getTask_id() {
            return task_id;
        }

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public String getState() {
            return state;
        }

        public int getCorrect_status() {
            return correct_status;
        }

        public void setCorrect_status(int correct_status) {
            this.correct_status = correct_status;
        }

        public String getResultdate() {
            return resultdate;
        }

        public void setResultdate(String resultdate) {
            this.resultdate = resultdate;
        }

        public String getResultdateEnd() {
            return resultdateEnd;
        }

        public void setResultdateEnd(String resultdateEnd) {
            this.resultdateEnd = resultdateEnd;
        }
    }
}
