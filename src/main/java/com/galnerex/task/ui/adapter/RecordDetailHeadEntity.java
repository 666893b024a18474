package com.galnerex.task.ui.adapter;

/**
 * Head row of a task record: the task's category, its score as the server sends it, and its
 * correcting state (0 to be marked, 1 marked, 2 read), which decides for an open task (category
 * 200) whether the score or a status text is shown.
 */
public class RecordDetailHeadEntity {

    public int category;
    public String score;
    public int state;

    public RecordDetailHeadEntity(int category, String score, int state) {
        this.category = category;
        this.score = score;
        this.state = state;
    }
}
