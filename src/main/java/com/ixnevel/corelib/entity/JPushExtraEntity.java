package com.ixnevel.corelib.entity;

import java.io.Serializable;

/**
 * Extras of a push notification, parsed from its JSON. type tells what the push is about; the
 * ids name the task, its paper and the student's result.
 */
public class JPushExtraEntity implements Serializable {

    public int type;
    public String task_id;
    public String paper_id;
    public String result_id;
    /**
     * Name of the task.
     */
    public String astring;
    public String created;
}
