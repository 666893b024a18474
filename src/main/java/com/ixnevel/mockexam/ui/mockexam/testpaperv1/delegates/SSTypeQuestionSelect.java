/*
 * Fills one list row of a multiple-choice question, using a ListeningChoiceView held in the row.
 * The choice list is rebuilt only when the view does not already hold an equal ChoiceEntity, and
 * one of two choice layouts is picked from the choices' content. The rebuild block also sets up
 * the muted video, whose completion releases the presenter's video latch. The choice text colour
 * is applied on every bind.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.ixnevel.mockexam.widget.MockVideoView;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.List;

public class SSTypeQuestionSelect implements ItemDelegate<SSTypeQuestionSelectEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_question_selection;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionSelectEntity item,
                                  BaseListAdapter.BaseViewHolder baseViewHolder, int position) {

        View tempView = baseViewHolder.getItemView();
        ListeningChoiceView choiceView = (ListeningChoiceView) tempView.findViewById(R.id.id_lv_tp_select);
        // This is the entity the view was last filled with, compared with the item's entity
        // through equals.
        ChoiceEntity entityId = choiceView.getChoiceEntity();
        ChoiceEntity choiceEntity = item.mChoiceEntities;
        // Rebinding happens only when the item's entity is null or differs from the one the view
        // holds. The video is also set only here, so a skipped rebind keeps the earlier setup; the
        // colour is set on every bind.
        if (null == choiceEntity || !choiceEntity.equals(entityId)) {
            // Clearing first means a null entity leaves the view empty, and a new entity never
            // mixes with the old choices.
            choiceView.clearData();

            if (choiceEntity != null) {
                // Full layout when any choice has a name or a picture, sorted layout otherwise
                boolean isUseUI = false;
                // The loop stops at the first choice that has a name or a picture. With no
                // choices, isUseUI stays false. For example, three choices that all have empty
                // name and pic get the sorted layout.
                for (ChoiceItemEntity itemEntity : choiceEntity.choiceItems) {
                    isUseUI = !TextUtils.isEmpty(itemEntity.name) || !TextUtils.isEmpty(itemEntity.pic);
                    if (isUseUI) {
                        break;
                    }
                }
                if (isUseUI) {
                    choiceView.udpateView(choiceEntity);
                } else {
                    choiceView.updateViewSort(choiceEntity);
                }
            }
            // The video is set up only inside the rebuild block. A null entity always passes the
            // check above, so such items set up the video on every bind.
            MockVideoView videoView = (MockVideoView) baseViewHolder.findView(R.id.video_view);
            final String videoUrl = item.videoUrl;
            if (TextUtils.isEmpty(videoUrl)) {
                videoView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
                DefinitionEntity definit = new DefinitionEntity();
                definit.clarity = " ";
                definit.clarityUrl = videoUrl;
                videoView.setUp(definit, 0, "", null);
                // The listener captures this item, so the latch released belongs to the presenter
                // of the item bound at that time.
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
        // This runs outside the rebuild check, so a change in isReading alone still recolours the
        // choices.
        choiceView.setChoiceTextColor(ContextCompat.getColor(baseViewHolder.getItemView()
                .getContext(), item.isReading ? R.color.ssound_colorMockExamReading : R
                .color.ssound_colorMockExamDefault));
    }
}
