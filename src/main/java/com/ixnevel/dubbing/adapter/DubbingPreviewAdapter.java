/*
 * Lists scored sentences one per row, numbered from 1, with 未评分 in place of a missing score.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.text.TextUtils;

import com.galnerex.common.entity.SentenceEntity;

import java.util.List;

/**
 * 配音练习记录：逐句的得分（头部为总分）。
 */
public class DubbingPreviewAdapter extends DubbingBaseAdapter<SentenceEntity> {

    public DubbingPreviewAdapter(Context context, List<SentenceEntity> data) {
        super(context, data);
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, SentenceEntity item) {
        // The number comes from the item's first equal entry in the list, so equal sentences share
        // a number, and an item not found gives -1 + 1 = 0.
        int index = getData().indexOf(item) + 1;
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        row.addView(text("第" + index + "句  " + (TextUtils.isEmpty(item.score) ? "未评分" : item.score + "分"), 15,
                Color.parseColor("#333333")));
    }
}
