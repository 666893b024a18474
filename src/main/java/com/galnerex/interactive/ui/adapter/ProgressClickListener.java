package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

/**
 * Click on a dictation row's play progress. The view and the row are fixed when the listener is
 * created, and the click goes to DictationItemBinder.onPlayClick.
 */
final class ProgressClickListener implements View.OnClickListener {
    private final DictationItemBinder owner;
    private final RecordProgress2 playRp;
    private final DictationItem data;

    private ProgressClickListener(DictationItemBinder owner, RecordProgress2 playRp, DictationItem data) {
        this.owner = owner;
        this.playRp = playRp;
        this.data = data;
    }

    public static View.OnClickListener create(DictationItemBinder owner, RecordProgress2 playRp, DictationItem data) {
        return new ProgressClickListener(owner, playRp, data);
    }

    @Override
    public void onClick(View v) {
        DictationItemBinder.onPlayClick(owner, playRp, data, v);
    }
}
