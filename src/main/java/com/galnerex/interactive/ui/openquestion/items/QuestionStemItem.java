/*
 * Binds the question stem row. It shows the stem text on a coloured background, a play button that
 * appears only when the audio file exists, and an optional image that opens a preview when tapped.
 * Each part hides itself when its field is empty, so a stem with only an image shows just the
 * picture.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionStemItem implements ItemDelegate {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_question_stem;
    }

    public void bindView(QuestionStemData t, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        TextView playTv = viewHolder.fv(R.id.playTv);
        TextView qustionStemTv = viewHolder.fv(R.id.qustionStemTv);
        ViewHelper.setupTextView(qustionStemTv);
        // The background colour is applied even when the text view is then hidden.
        qustionStemTv.setBackgroundColor(t.color);
        String stem = t.text;
        if (TextUtils.isEmpty(stem)) {
            qustionStemTv.setVisibility(View.GONE);
        } else {
            qustionStemTv.setVisibility(View.VISIBLE);
            qustionStemTv.setText(stem);
        }

        // The button is shown only for a non-empty path that FileUtil.isExisted accepts; otherwise
        // it is hidden.
        if (TextUtils.isEmpty(t.audioPath) || !FileUtil.isExisted(t.audioPath)) {
            playTv.setVisibility(View.GONE);
        } else {
            playTv.setVisibility(View.VISIBLE);
        }
        // The listener is set even when the button is hidden. It reads t.audioPath at click time
        // and passes it to the presenter's playAudio.
        playTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t.controller.playAudio(t.audioPath);
            }
        });
        // Captured as final for the preview listener, so a tap opens the URL bound here.
        final String imageUrl = t.imageUrl;
        SimpleDraweeView images = viewHolder.fv(R.id.id_tp_paper_title_pic_content);
        // A non-empty URL goes through ImageLoader; TipItem instead sets the parsed Uri directly.
        if (!TextUtils.isEmpty(imageUrl)) {
            images.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(images, imageUrl);
            images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(imageUrl);
                    AppRouter.getInstance().openPreview(photos);
                }
            });
        } else {
            // Hiding the view when the URL is empty also keeps a recycled holder from showing an
            // earlier row's image.
            images.setVisibility(View.GONE);
        }
    }


    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The adapter passes items as Object; this cast requires that the delegate is only given
        // QuestionStemData.
        bindView((QuestionStemData) item,holder,position);
    }
}
