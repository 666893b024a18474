package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A task to work on: the task itself, its categories and the files to download before it starts.
 */
public class XSUnFinishWorkDetailEntity {

    public TaskBean task;
    public List<CategoryBean> category;
    public List<String> urls;

    /**
     * The task: its result id, task id and name, whether it is completed (1), the score it
     * requires and how often it may be redone.
     */
    public static class TaskBean {
        private String id;
        private String task_id;
        private String astring;
        private int completed;
        private String result_require;
        private String redo_number;

        public String getId() {
            return id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getAstring() {
            return astring;
        }

        public int getCompleted() {
            return completed;
        }

        public String getResultRequire() {
            return result_require;
        }

        public String getRedoNumber() {
            return redo_number;
        }
    }

    /**
     * A category of the task: its type, name, number of items, and the student's state (1 done),
     * score and memo in it.
     */
    public static class CategoryBean {
        public int category;
        public String name;
        public int quantity;
        public int state;
        public String score;
        public String memo;
    }
}
