package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * Answer of submitting a task part: the total score so far, whether every part is done, and
 * whether this is a redo of the task (redo 1).
 */
public class XSSubmitResEntity {

    public int totalScore;
    public boolean isCompleteAll;
    public int redo;

    public boolean isRedo() {
        return redo == 1;
    }
}
