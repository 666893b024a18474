/*
 * Binds the row that plays an item's original audio. bindOriginalPlay points the row's
 * WroogBookPlayView at the item's local file, resets it to stopped and installs an
 * OriginalPlayCallback. That callback calls back into playAudioDelayed, which starts the view and
 * item.parent together and resets both on completion or error. item.parent is the player state
 * shared between rows, matched to a row by its position.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.WroogBookPlayView;
import com.galnerex.interactive.ui.wroogbook.model.SoundItem;

import java.util.List;

public class OriginalPlayDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindOriginalPlay((SoundItem) item, holder, position);
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_original_play;
    }


    public void bindOriginalPlay(SoundItem item, BaseListAdapter.BaseViewHolder holder, int position) {
        WroogBookPlayView view = (WroogBookPlayView) holder.findView(R.id.wroogBookPlayView);
        view.setAudioUrl(item.localPath);
        view.setAudioDesc(ResourceUtils.formatString(R.string.ssound_txt_wroog_book_play_original));
        // Each bind stops the view, and item.parent when this row is the one playing, before the
        // new callback is set, so a reused row starts out stopped.
        view.stopPlayback();
        // Only the row whose position equals the playing position stops the shared player. Binding
        // any other row leaves current playback running.
        if (item.parent.getPlayingPosition() == position) {
            item.parent.stopPlay();
        }
        view.setCallback(OriginalPlayCallback.create(this,item, position, view));
    }

    // Starts playback on the main thread after a short delay
    void playAudioDelayed(final SoundItem item, final int position, final WroogBookPlayView view) {
        UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                view.startPlayback();
                // After a 300 ms delay the view is switched to playing first. startPlay then gets
                // this row's position, which later taps compare with getPlayingPosition.
                item.parent.startPlay(position, item.localPath, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        // Completion and error take the same path: stop this view and reset
                        // item.parent's playing position.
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
