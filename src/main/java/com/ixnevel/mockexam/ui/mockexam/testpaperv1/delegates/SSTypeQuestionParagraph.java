/*
 * Fills one list row of a question paragraph: the title is parsed as HTML, and an optional picture
 * is shown that opens a preview when tapped. The text colour follows the reading flag, and an
 * optional video plays muted. getItemType returns the same layout resource id for every item, so
 * the adapter gives all these rows one type. handlerWayForItem sets every view again on each bind,
 * so recycled rows do not keep an earlier item's picture or video visibility. When the video
 * finishes while visible, it calls the item's presenter to release its video latch.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ScreenUtils;
import com.example.ui.util.ViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.ixnevel.mockexam.widget.MockVideoView;
import com.galnerex.common.AppRouter;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.ArrayList;
import java.util.List;

public class SSTypeQuestionParagraph implements ItemDelegate<SSTypeQuestionParagraphEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_question_paragraph;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionParagraphEntity item,
                                  BaseListAdapter.BaseViewHolder baseViewHolder, int position) {

        // The title may contain markup, so it is parsed into a styled Spanned before being shown.
        final Spanned textData = Html.fromHtml(item.title);
        baseViewHolder.setText2(R.id.id_tv_tp_question_paragraph, textData);
        TextView title = (TextView) baseViewHolder.findView(R.id.id_tv_tp_question_paragraph);
        ViewHelper.setupTextView(title);

        Context context = baseViewHolder.itemView.getContext();
        final String imageUrl = item.pic;
        SimpleDraweeView draweeView =
                (SimpleDraweeView) baseViewHolder.findView(R.id.id_tv_tp_question_paragraph_pic);
        MockVideoView videoView = (MockVideoView) baseViewHolder.findView(R.id.video_view);

        // A null or empty pic hides the picture. Only a non-empty one loads the image, sets the
        // row background and attaches the preview tap.
        if (!TextUtils.isEmpty(imageUrl)) {
            baseViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
            draweeView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(draweeView, imageUrl);
            // Width cap for the image: the screen width less 40 dp in pixels. For example, on a
            // 1080-pixel screen where 40 dp is 120 px, the cap is 960.
            int maxWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 40);
            TPViewController.setControllerListener(draweeView, imageUrl, maxWidth);
            // The listener captures the final imageUrl from this bind and sends it to the router's
            // preview as a new one-element list.
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUrl);
                    AppRouter.getInstance().openPreview(list);
                }
            });
        } else {
            // GONE rather than INVISIBLE, so a row without a picture takes no space for it.
            draweeView.setVisibility(View.GONE);
        }

        // The colour is chosen on every bind: the reading colour while item.isReading is set, and
        // the default colour otherwise.
        baseViewHolder.setTextColor2(R.id.id_tv_tp_question_paragraph, ContextCompat.getColor(baseViewHolder.getItemView()
                .getContext(), item.isReading ? R.color.ssound_colorMockExamReading : R
                .color.ssound_colorMockExamDefault));

        final String videoUrl = item.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            // The video URL goes into a DefinitionEntity as its only clarity entry, with a
            // one-space label, before the view is set up with it.
            DefinitionEntity definit = new DefinitionEntity();
            definit.clarity = " ";
            definit.clarityUrl = videoUrl;
            videoView.setUp(definit, 0, "", null);
            // Releasing the latch only when the view is visible means a completion from a hidden
            // player does not advance the presenter. The lambda uses the item and view from this
            // bind.
            videoView.setOnCompletionListener(() -> {
                if (videoView.isVisible()) {
                    MockVideoView.cancelFullScress();
                    item.presenter.releaseVideoLatch();
                }
            });
            // The video plays muted
            videoView.setOnPreparedListener(() ->
                    MediaManager.instance().mediaPlayer.setVolume(0, 0));
        }
    }
}
