/*
 * Click listener that captures a WordPreviewBinder, two PlayView widgets, a RecordProgress3 and
 * the row's ItemData when it is created. On each click it hands all of them, plus the clicked
 * view, to WordPreviewBinder.onMyPlayClick.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;

final class RecordPlayClickListener implements View.OnClickListener {
    private final WordPreviewBinder owner;
    private final PlayView playView;
    private final PlayView secondPlayView;
    private final RecordProgress3 progressView;
    private final ItemData itemData;

    private RecordPlayClickListener(WordPreviewBinder owner, PlayView playView, PlayView secondPlayView, RecordProgress3 progressView, ItemData itemData) {
        this.owner = owner;
        this.playView = playView;
        this.secondPlayView = secondPlayView;
        this.progressView = progressView;
        this.itemData = itemData;
    }

    public static View.OnClickListener create(WordPreviewBinder owner, PlayView playView, PlayView secondPlayView, RecordProgress3 progressView, ItemData itemData) {
        return new RecordPlayClickListener(owner, playView, secondPlayView, progressView, itemData);
    }

    @Override
    public void onClick(View v) {
        // The references stay bound to what was passed to create, so a listener built for one row
        // keeps pointing at that row's widgets and data.
        WordPreviewBinder.onMyPlayClick(owner, playView, secondPlayView, progressView, itemData, v);
    }
}
