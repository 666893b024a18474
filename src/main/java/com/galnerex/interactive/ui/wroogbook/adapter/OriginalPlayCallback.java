/*
 * Decides what a tap on one row's original-audio play view does. It holds the delegate, item, row
 * position and view captured at bind time. It reads item.parent's playing state and playing
 * position to choose between starting, stopping or switching playback, and every start goes
 * through the delegate's playAudioDelayed.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import com.galnerex.interactive.ui.wroogbook.WroogBookPlayView;
import com.galnerex.interactive.ui.wroogbook.model.SoundItem;

final class OriginalPlayCallback implements WroogBookPlayView.PlayCallback {
    private final OriginalPlayDelegate owner;
    private final SoundItem item;
    private final int position;
    private final WroogBookPlayView view;

    private OriginalPlayCallback(OriginalPlayDelegate owner, SoundItem item, int position, WroogBookPlayView view) {
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.view = view;
    }

    public static WroogBookPlayView.PlayCallback create(OriginalPlayDelegate owner, SoundItem item, int position, WroogBookPlayView view) {
        return new OriginalPlayCallback(owner, item, position, view);
    }

    @Override
    public void onPlayClicked(boolean init) {
        // With nothing playing, a call with init true does nothing, so only a non-init click
        // starts audio.
        if (!item.parent.isPlaying()) {
            if (!init) {
                owner.playAudioDelayed(item, position, view);
            }
        } else {
            // Tapping the item that is playing stops it; another item switches playback
            if (position == item.parent.getPlayingPosition()) {
                view.stopPlayback();
                item.parent.stopPlay();
            } else {
                // The old playback is reported stopped before the delayed start for this row is
                // queued.
                item.parent.notifyPlayStopped();
                owner.playAudioDelayed(item, position, view);
            }
        }
    }
}
