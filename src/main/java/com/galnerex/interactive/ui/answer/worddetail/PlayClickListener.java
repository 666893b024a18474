/*
 * Play/stop toggle for a word row's PlayView2 that runs audio through the row's presenter and
 * swaps the button image to match.
 */
package com.galnerex.interactive.ui.answer.worddetail;

import android.view.View;

import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;

final class PlayClickListener implements View.OnClickListener {

    private final WordDetailItemDelegate owner;
    private final WordDetailItem item;
    private final PlayView2 playView;

    private PlayClickListener(WordDetailItemDelegate owner, WordDetailItem item, PlayView2 view2) {
        this.owner = owner;
        this.item = item;
        this.playView = view2;
    }

    public static View.OnClickListener create(WordDetailItemDelegate owner, WordDetailItem item, PlayView2 view2) {
        return new PlayClickListener(owner, item, view2);
    }

    @Override
    public void onClick(View v) {
        // The playing state comes from the presenter, not from this button, so a tap while the
        // presenter is playing stops that audio instead of starting this item.
        boolean playing = item.host.isPlaying();
        if (playing) {
            item.host.cancelPlay();
            item.host.stopPlay();
            playView.showFirstImage();
        } else {
            // The second image is shown before playback starts; completion and error both stop the
            // presenter and restore the first image, so the button does not stay in its playing
            // look after audio ends.
            playView.showSecondImage();
            item.host.playWithCallback(item, new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    item.host.stopPlay();
                    playView.showFirstImage();
                }

                @Override
                public void audioPlayError() {
                    item.host.stopPlay();
                    playView.showFirstImage();
                }

                // This button ignores duration reports.
                @Override
                public void audioUrlDuration(long timeMillis) {
                }
            });
        }
    }

}
