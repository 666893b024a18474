/*
 * Binds a dubbing-task row. The adapter gets the row layout from getItemType, then
 * handlerWayForItem casts the item to DubbingEntity and fills in the title, the joined topic names
 * and the video description from its video info.
 */
package com.galnerex.task.ui.adapter;

import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ListUtils;
import com.galnerex.task.R;
import com.galnerex.task.ui.presenter.TaskDetailPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.entity.DubbingEntity;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;

import java.util.List;

/**
 * 配音
 */
public class DubbingItemRenderer implements ItemDelegate {

    private final TaskDetailPresenter presenter;

    public DubbingItemRenderer(TaskDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_dubbing_task;
    }

    @Override
    public void handlerWayForItem(Object obj, BaseListAdapter.BaseViewHolder holder, int position) {
        // Only DubbingEntity items may be routed here; any other type throws ClassCastException on
        // this cast.
        bindDubbingItem((DubbingEntity) obj, holder, position);
    }


    /**
     * 对应配音作业items 布局
     * id : ssound_item_dubbing_task.xml
     */
    public void bindDubbingItem(DubbingEntity entity, BaseListAdapter.BaseViewHolder holder, int position) {
        // The entity's videoInfoEntity must be set, because its fields are read directly below
        // without a check.
        VideoInfoEntity videoInfoEntity = entity.videoInfoEntity;
        XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean = entity.categoryBean;
        String title = videoInfoEntity.title;
        List<TopicListEntity> topicLists = videoInfoEntity.topicList;
        StringBuilder sb = new StringBuilder();
        // Each topic1 is followed by a space, so ["A","B"] yields "A B " with a trailing space; an
        // empty list leaves the topic text empty.
        if (ListUtils.isNotEmpty(topicLists)) {
            for (int i = 0; i < topicLists.size(); i++) {
                TopicListEntity item = topicLists.get(i);
                sb.append(item.topic1).append(" ");
            }
        }
        String videoDesc = videoInfoEntity.videoDesc;
        holder.setText2(R.id.tvTitle, title);
        holder.setText2(R.id.tvTopic, sb.toString());
        holder.setText2(R.id.tvVideoDesc, videoDesc);
        // A listener is still set on every bind, so the row takes clicks without acting and
        // replaces any listener left on a recycled view.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击暂不处理
            }
        });
    }

}
