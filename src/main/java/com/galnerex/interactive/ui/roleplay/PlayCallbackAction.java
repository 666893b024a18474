/*
 * Main-thread action that carries one evaluation result together with the row it belongs to and,
 * when run, hands them to RecordCallback.applyResult. RecordCallback.onResult creates it and
 * passes it to UIThreadUtil.ensureRunOnMainThread, so the score, word details and controls are
 * updated on the main thread rather than on the engine's thread. It keeps no state beyond these
 * captured references.
 */
package com.galnerex.interactive.ui.roleplay;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

final class PlayCallbackAction implements UIThreadUtil.OnMainAction {

    /**
     * The callback that created this action; its applyResult also reaches the delegate to show the
     * score.
     */
    private final RolePlayPreviewDelegate.RecordCallback owner;
    private final JSONObject result;
    private final RolePlayEntity item;
    private final RecordProgress3 progress;
    private final PlayView myPlayView;
    private final PlayView playView;
    private final BaseListAdapter.BaseViewHolder holder;
    private final TextView scoreView;

    private PlayCallbackAction(RolePlayPreviewDelegate.RecordCallback owner,
            JSONObject result,
            RolePlayEntity item,
            RecordProgress3 progress,
            PlayView myPlayView,
            PlayView playView,
            BaseListAdapter.BaseViewHolder holder,
            TextView scoreView) {
        this.owner = owner;
        this.result = result;
        this.item = item;
        this.progress = progress;
        this.myPlayView = myPlayView;
        this.playView = playView;
        this.holder = holder;
        this.scoreView = scoreView;
    }

    public static UIThreadUtil.OnMainAction create(
            RolePlayPreviewDelegate.RecordCallback owner,
            JSONObject result,
            RolePlayEntity item,
            RecordProgress3 progress,
            PlayView myPlayView,
            PlayView playView,
            BaseListAdapter.BaseViewHolder holder,
            TextView scoreView) {

        return new PlayCallbackAction(owner,
                result,
                item,
                progress,
                myPlayView,
                playView,
                holder,
                scoreView);
    }

    @Override
    public void action() {

        // All captured values are passed in order; applyResult uses the holder to find wordTv and
        // writes the score into scoreView.
        this.owner.applyResult(this.result,
                this.item,
                this.progress,
                this.myPlayView,
                this.playView,
                this.holder,
                this.scoreView);
    }
}
