/*
 * Toggles playback of a row's original audio, which is the list of files in item.options. Each tap
 * resets the row to state 0 and stores the view in owner.originalPlayView, so that
 * RecordClickListener can end it later. It then stops any item.detail playback before choosing
 * which way to toggle.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;

final class PlayOriginalClickListener implements View.OnClickListener {
    private final SentencePreviewItem2 owner;
    private final PlayView playView;
    private final RecordProgress3 progress;
    private final PlayView secondPlayView;
    private final ItemData item;

    private PlayOriginalClickListener(SentencePreviewItem2 owner,
                                      PlayView playView,
                                      RecordProgress3 progress,
                                      PlayView secondPlayView,
                                      ItemData item) {
        this.owner = owner;
        this.playView = playView;
        this.progress = progress;
        this.secondPlayView = secondPlayView;
        this.item = item;
    }

    public static View.OnClickListener create(SentencePreviewItem2 owner,
                                              PlayView playView,
                                              RecordProgress3 progress,
                                              PlayView secondPlayView,
                                              ItemData item) {
        return new PlayOriginalClickListener(owner, playView, progress, secondPlayView, item);
    }

    @Override
    public void onClick(View v) {
        owner.applyControlState(playView, progress, secondPlayView, 0);
        owner.originalPlayView = playView;
        item.detail.stopPlaying();
        // isPlaying is read from the view itself. A playing view is ended; otherwise the
        // user-recording view is ended and all option files are played as one list.
        if (playView.isPlaying()) {
            playView.onPlayEnd();
            item.detail.setLoadingVisible(false);
        } else {
            //自动停止正在播放的其他音频
            secondPlayView.onPlayEnd();
            playView.startPlay();
            item.detail.playAudioList(item.options);
            item.detail.setLoadingVisible(true);
        }
    }
}
