/*
 * Decides what a tap on a speaking-question play view does, with the bind-time delegate, SoundRef,
 * row position and view. It uses item.parent's playing state and position to start, stop or switch
 * playback, and starts only through SpeakQuestionDelegate.playAudioDelayed.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import com.galnerex.interactive.ui.wroogbook.WroogBookPlayView;
import com.galnerex.interactive.ui.wroogbook.model.SoundRef;

final class SpeakQuestionCallback implements WroogBookPlayView.PlayCallback {
    private final SpeakQuestionDelegate owner;
    private final SoundRef item;
    private final int position;
    private final WroogBookPlayView view;

    private SpeakQuestionCallback(SpeakQuestionDelegate owner, SoundRef item, int position, WroogBookPlayView view) {
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.view = view;
    }

    public static WroogBookPlayView.PlayCallback create(SpeakQuestionDelegate owner, SoundRef item, int position, WroogBookPlayView view) {
        return new SpeakQuestionCallback(owner, item, position, view);
    }

    @Override
    public void onPlayClicked(boolean init) {
        // Nothing playing plus init true is a no-op, so only a non-init click starts audio here.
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
                // The current playback is reported stopped first, then this row's start is queued
                // with the same delay.
                item.parent.notifyPlayStopped();
                owner.playAudioDelayed(item, position, view);
            }
        }
    }
}
