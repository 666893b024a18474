/*
 * Binds a playable recording row. The constructor prepares one tinted play icon shared by every
 * row this delegate binds. bindRecord puts that icon on the RecordProgress2 view and adds a click
 * listener that starts playback through record.state. Playback callbacks start the progress
 * animation, and they re-enable clicks when playing ends.
 */
package com.galnerex.interactive.ui.detail.openquestion.items;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.items.RecordData;

import java.util.List;

public class RecordItem implements ItemDelegate {
    /**
     * Tinted once in the constructor and set on the view of every bound row.
     */
    private Drawable playIcon;

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int
            position) {
        bindRecord((RecordData) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_open_qoestion_detail_record;
    }

    public RecordItem() {
        int color = R.color.ssound_colorPrimary;
        playIcon = ResourceUtils.getDrawable(R.drawable.ssound_ic_play_play_2);
        // Tinting happens here rather than on each bind, so the shared drawable is colored a
        // single time.
        ResourceUtils.tintDrawable(playIcon, color);
    }

    public void bindRecord(final RecordData record, BaseListAdapter.BaseViewHolder holder, final
    int position) {
        View baseLayout = holder.findView(R.id.base_layout);
        Drawable bgDrawable = baseLayout.getBackground();
        ResourceUtils.tintDrawable(bgDrawable, R.color.ssound_color_f9f9f9);
        baseLayout.setBackgroundDrawable(bgDrawable);
        final RecordProgress2 rp = (RecordProgress2) holder.findView(R.id.myRp);

        rp.setImageDrawable(playIcon);
        rp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the state reports playing, and the view stays
                // unclickable until a completion or error callback restores it.
                if (!record.state.isPlaying()) {
                    rp.setClickable(false);
                    record.state.play(record, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            rp.setClickable(true);
                            record.state.stop();
                        }

                        @Override
                        public void audioPlayError() {
                            rp.setClickable(true);
                            // Errors are handled like completion: clicks return and the state is
                            // stopped.
                            record.state.stop();
                        }

                        @Override
                        public void audioUrlDuration(long duration) {
                            // Once the duration is known, the progress view is given that length
                            // and started.
                            rp.setProgressTime(duration);
                            rp.startProgress();
                        }
                    });
                }
            }
        });
    }

}
