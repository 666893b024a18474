/*
 * Binds one TaskGroupData to an XSSummaryTestView fill-in row. The view gets the KeyboardHelper
 * passed at construction, a text watcher created from this row's data, and a click listener. It
 * also gets an optional tappable picture from data.entity, and finally the content with answers
 * and results. Every row bound by one delegate instance shares the same keyboard helper.
 */
package com.galnerex.interactive.ui.finishsentence.complete;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.example.ui.widget.keyboard.KeyboardHelper;
import com.example.ui.widget.summary.XSSummaryTestView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

public class CompleteSentenceDelegate implements ItemDelegate {

    private KeyboardHelper keyboard;

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        bindSentence((TaskGroupData) item, viewHolder, position);
    }

    public CompleteSentenceDelegate(KeyboardHelper keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_layout_complete_sentence;
    }

    public void bindSentence(TaskGroupData data, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        XSSummaryTestView xsSummaryTestView = (XSSummaryTestView) viewHolder.findView(R.id.id_interactive_summary_tv);
        xsSummaryTestView.setSafeKeyboard(keyboard);
        // A new watcher is created from this row's data on every bind.
        xsSummaryTestView.setTextWatcher(SummaryTextWatcher.create(data));
        xsSummaryTestView.setOnItemClick(SummaryItemClickListener.create());
        XSFinishSentenceEntity entity = data.entity;
        SimpleDraweeView titlePic = (SimpleDraweeView) viewHolder.findView(R.id.id_title_pic);
        // The picture shows only when the entity exists and has a non-empty URL. Visibility is set
        // on every path because rows are recycled.
        if (entity != null) {
            final String pic = entity.getPic();
            final boolean hasPic = !TextUtils.isEmpty(pic);
            if (hasPic) {
                // The listener captures the final pic and passes a one-element list to the
                // preview.
                titlePic.setOnClickListener(v -> {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pic);
                    AppRouter.getInstance().openPreview(list);
                });
                ImageLoader.getInstance().loadImage(pic, titlePic);
            }
            titlePic.setVisibility(hasPic ? View.VISIBLE : View.GONE);
        } else {
            titlePic.setVisibility(View.GONE);
        }
        // Content, expected answers and earlier results are passed in one call, after the keyboard
        // and listeners are attached.
        xsSummaryTestView.setContent(data.content, data.answers, data.results);
    }
}
