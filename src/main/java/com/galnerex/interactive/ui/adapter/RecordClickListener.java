/*
 * Handles taps on a whole sentence row (parentLl) and makes that row the current one for
 * recording. The owner's recordProgress, originalPlayView and userPlayView are shared by every row
 * this delegate binds, so they hold whichever row last set them.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.widget.RecordProgress3;

final class RecordClickListener implements View.OnClickListener {
    private final SentencePreviewItem2 owner;
    private final RecordProgress3 progress;
    private final ItemData item;
    private final int position;
    private final LinearLayout layout;

    private RecordClickListener(SentencePreviewItem2 owner,
                                RecordProgress3 progress,
                                ItemData item,
                                int position,
                                LinearLayout layout) {
        this.owner = owner;
        this.progress = progress;
        this.item = item;
        this.position = position;
        this.layout = layout;
    }

    public static View.OnClickListener create(SentencePreviewItem2 owner,
                                              RecordProgress3 progress,
                                              ItemData item,
                                              int position,
                                              LinearLayout layout) {
        return new RecordClickListener(owner, progress, item, position, layout);
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            // The tap is ignored while the last selected row is still recording. Otherwise this
            // row's control becomes the tracked one, item.detail gets the position, the item and
            // the button layout's current visibility, and playback is stopped.
            if (owner.recordProgress == null || !owner.recordProgress.isRecording()) {
                owner.recordProgress = progress;
                item.detail.onItemStateChanged(position, item, layout.getVisibility());
                item.detail.stopPlaying();

                // The tracked views may belong to another row, so selecting this row also ends
                // playback that was started there.
                if (owner.originalPlayView != null) {
                    owner.originalPlayView.onPlayEnd();
                }

                if (owner.userPlayView != null) {
                    owner.userPlayView.onPlayEnd();
                }
            }
        }
    }
}
