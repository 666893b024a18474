package com.galnerex.task.ui.adapter;

import com.example.ui.adapterv1.StateAdapter;

/**
 * Rows of a task record: the score head, the question items or the dubbing item, and the teacher's
 * memo, each bound by the delegate registered for its class. Empty and network-error states come
 * from StateAdapter.
 */
public class RecordDetailAdapter extends StateAdapter {

    public RecordDetailAdapter() {
        initPlaceholders();
    }

    /**
     * Back to the rows, out of any placeholder state.
     */
    public void resetState() {
        hideState();
    }

    /**
     * The no-network placeholder, shown only while there are no rows.
     */
    public void showNetError() {
        showNoNet();
    }
}
