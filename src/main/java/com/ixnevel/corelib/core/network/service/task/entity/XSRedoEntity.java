package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * Answer of asking to redo a task: the new result to answer into, its task, name and category.
 */
public class XSRedoEntity {

    private String result_id;
    private String task_id;
    private String name;
    private int category;

    public String getResult_id() {
        return result_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }
}
