/*
 * Click listener for a row's record button. It captures the button, the item, both play views, the
 * holder and the score view when the row is bound, and on each tap calls
 * RolePlayPreviewDelegate.toggleRecording with them, which starts or stops recording depending on
 * whether the button is already recording. The holder and score view are carried so that a later
 * result is written into the same row.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;

final class RecordClickListener2 implements View.OnClickListener {

    private final RecordProgress3 progress;
    private final RolePlayEntity item;
    private final PlayView playView;
    private final PlayView myPlayView;
    private final BaseListAdapter.BaseViewHolder holder;
    private final TextView scoreView;
    private final RolePlayPreviewDelegate owner;

    private RecordClickListener2(RolePlayPreviewDelegate owner,
            RecordProgress3 progress,
            RolePlayEntity item,
            PlayView playView,
            PlayView myPlayView,
            BaseListAdapter.BaseViewHolder holder,
            TextView scoreView) {
        this.owner = owner;
        this.progress = progress;
        this.item = item;
        this.playView = playView;
        this.myPlayView = myPlayView;
        this.holder = holder;
        this.scoreView = scoreView;
    }

    public static View.OnClickListener create(
            RolePlayPreviewDelegate owner,
            RecordProgress3 progress,
            RolePlayEntity item,
            PlayView playView,
            PlayView myPlayView,
            BaseListAdapter.BaseViewHolder holder,
            TextView scoreView) {

        return new RecordClickListener2(owner,
                progress,
                item,
                playView,
                myPlayView,
                holder,
                scoreView);
    }

    @Override
    public void onClick(View view) {

        // The clicked view is passed through; toggleRecording decides between start and stop by
        // progress.isRecording().
        owner.toggleRecording(this.progress,
                this.item,
                this.playView,
                this.myPlayView,
                this.holder,
                this.scoreView,
                view);
    }
}
