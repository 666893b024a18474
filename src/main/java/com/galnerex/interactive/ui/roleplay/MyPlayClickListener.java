/*
 * Click listener for one row's play button that carries the row's item, its two play views and its
 * record button, and on each tap hands them unchanged to
 * RolePlayPreviewDelegate.playOriginalAudio. Instances are built only through create, which
 * returns them as a plain View.OnClickListener.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.View;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;

final class MyPlayClickListener implements View.OnClickListener {

    private final RolePlayEntity item;
    private final PlayView playView;
    private final PlayView recordPlayView;
    private final RecordProgress3 progress;
    private final RolePlayPreviewDelegate owner;

    private MyPlayClickListener(
            RolePlayPreviewDelegate owner,
            RolePlayEntity item,
            PlayView playView,
            PlayView recordPlayView,
            RecordProgress3 progress) {
        this.owner = owner;
        this.item = item;
        this.playView = playView;
        this.recordPlayView = recordPlayView;
        this.progress = progress;
    }

    public static View.OnClickListener create(
            RolePlayPreviewDelegate owner,
            RolePlayEntity item,
            PlayView playView,
            PlayView recordPlayView,
            RecordProgress3 progress) {

        return new MyPlayClickListener(owner, item, playView, recordPlayView, progress);
    }

    @Override
    public void onClick(View view) {

        // The tapped button comes first as playView, so playOriginalAudio toggles it and stops
        // recordPlayView if that one is playing.
        owner.playOriginalAudio(this.item,
                this.playView,
                this.recordPlayView,
                this.progress,
                view);
    }
}
