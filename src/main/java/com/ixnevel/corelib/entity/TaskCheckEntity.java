package com.ixnevel.corelib.entity;

/**
 * Answer of the task check made when a push opens a task: the student's result id of it.
 */
public class TaskCheckEntity {

    public String result_id;
}
