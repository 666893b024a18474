/*
 * Click listener for a row's recorded-audio button that captures the row's item, both play views
 * and the record button, and on each tap passes them to RolePlayPreviewDelegate.playMyAudio.
 * Instances are built only through create, which returns them as a plain View.OnClickListener.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.View;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;

final class OriginalPlayClickListener implements View.OnClickListener {

    private final RolePlayEntity item;
    private final PlayView playView;
    private final PlayView recordPlayView;
    private final RecordProgress3 progress;
    private final RolePlayPreviewDelegate owner;

    private OriginalPlayClickListener(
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

        return new OriginalPlayClickListener(owner, item, playView, recordPlayView, progress);
    }


    @Override
    public void onClick(View view) {

        // Its own view is passed as myPlayView, which playMyAudio stores on the delegate so that a
        // row tap can stop it, while recordPlayView is the one silenced first.
        owner.playMyAudio(this.item,
                this.playView,
                this.recordPlayView,
                this.progress,
                view);
    }
}
