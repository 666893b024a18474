/*
 * Binds a word row whose play icon appears only when the word's audio path points to an existing
 * local file. A tap is acted on only when the shared EvalDetailPresenter reports nothing playing.
 * It then swaps to the active icon, asks the presenter to show its retry state and plays the
 * audio. The completion and error callbacks both restore the idle icon, so the icon state lives in
 * the view and is reset on every bind.
 */
package com.galnerex.interactive.ui.pronskill;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.SymbolItem;
import com.galnerex.interactive.ui.presenter.EvalDetailPresenter;

import java.io.File;
import java.util.List;

public class PronSkillWordHandler implements ItemDelegate {

    private EvalDetailPresenter presenter;

    public PronSkillWordHandler(EvalDetailPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void handlerWayForItem(Object item, BaseViewHolder holder, int position) {
        SymbolItem.WordItem wordItem = (SymbolItem.WordItem) item;
        bindWord(wordItem, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_pron_skill_word;
    }

    public void bindWord(final SymbolItem.WordItem word, BaseViewHolder holder, int position) {
        holder.setText2(R.id.tvText, word.english);
        final ImageView playView = (ImageView) holder.findView(R.id.ivPlay);
        // audioUrl is treated as a local file path, not a URL, and file stays null when it is
        // empty.
        File file = TextUtils.isEmpty(word.audioUrl) ? null : new File(word.audioUrl);
        // The isEmpty check runs first, so file is never dereferenced while null.
        if (TextUtils.isEmpty(word.audioUrl) || !file.exists() || !file.isFile()){
            playView.setVisibility(View.GONE);
        } else {
            playView.setVisibility(View.VISIBLE);
        }
        // Reset to the idle icon on each bind because row views are reused and may still show the
        // active icon.
        ResourceUtils.setTintedBackground(playView, R.drawable
                .ssound_ic_pron_skill_play_1, R.color.ssound_colorPrimary);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while any audio is playing, so only one clip runs at a time
                // through the presenter.
                if (!presenter.isPlaying()) {
                    ResourceUtils.setTintedBackground(playView, R.drawable
                            .ssound_ic_pron_skill_play_2, R.color.ssound_colorPrimary);
                    presenter.showRetry();
                    presenter.playAudio(word.audioUrl, new AudioStateCallback() {
                        @Override
                        public void audioUrlDuration(long duration) {

                        }

                        @Override
                        public void audioPlayComplete() {
                            ResourceUtils.setTintedBackground(playView, R.drawable
                                    .ssound_ic_pron_skill_play_1, R.color.ssound_colorPrimary);
                        }

                        @Override
                        public void audioPlayError() {
                            ResourceUtils.setTintedBackground(playView, R.drawable
                                    .ssound_ic_pron_skill_play_1, R.color.ssound_colorPrimary);
                        }
                    });
                }
            }
        });
    }
}
