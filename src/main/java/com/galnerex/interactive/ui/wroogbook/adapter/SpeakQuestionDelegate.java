/*
 * Binds a speaking-question row that plays a SoundRef's local audio. bindSpeakQuestion loads the
 * path into a WroogBookPlayView, stops the view and item.parent, and installs a
 * SpeakQuestionCallback. That callback calls playAudioDelayed, which starts view and player
 * together and stops the view and resets the playing position on completion or error.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.WroogBookPlayView;
import com.galnerex.interactive.ui.wroogbook.model.SoundRef;

import java.util.List;

public class SpeakQuestionDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindSpeakQuestion((SoundRef) item, holder, position);
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_speak_question;
    }

    public void bindSpeakQuestion(SoundRef item, BaseListAdapter.BaseViewHolder holder, int position) {
        WroogBookPlayView wroogBookPlayView = (WroogBookPlayView) holder.findView(R.id.wroogBookPlayView);
        wroogBookPlayView.setAudioUrl(item.localPath);
        // Both the view and item.parent are stopped on every bind, whatever position is playing.
        // The original-audio row, by contrast, stops the player only for its own position.
        wroogBookPlayView.stopPlayback();
        item.parent.stopPlay();
        wroogBookPlayView.setCallback(SpeakQuestionCallback.create(this,item, position, wroogBookPlayView));
    }

    // Starts playback on the main thread after a short delay
    void playAudioDelayed(final SoundRef item, final int position, final WroogBookPlayView view) {
        UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                view.startPlayback();
                // After 300 ms the view goes into playing state before startPlay records this
                // position as the playing one.
                item.parent.startPlay(position, item.localPath, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        // Completion and error are handled the same: stop this view and reset the
                        // playing position.
                        view.stopPlayback();
                        item.parent.resetPlayingPosition();
                    }

                    @Override
                    public void audioPlayError() {
                        view.stopPlayback();
                        item.parent.resetPlayingPosition();
                    }

                    @Override
                    public void audioUrlDuration(long duration) {

                    }
                });
            }
        }, 300);
    }
}
