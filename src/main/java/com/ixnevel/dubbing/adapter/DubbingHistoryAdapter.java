/*
 * Shows each dubbing record as one line of title, optional score and a free or VIP mark.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;

import java.util.List;

/**
 * 配音记录：每条记录一行，免费或需 VIP。
 */
public class DubbingHistoryAdapter extends DubbingBaseAdapter<VideoDubrecordEntity> {

    public DubbingHistoryAdapter(Context context, List<VideoDubrecordEntity> data) {
        super(context, data);
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, VideoDubrecordEntity item) {
        // A null or empty title falls back to a label with the id, e.g. id 12 gives 配音记录 12; a
        // missing score adds nothing, so title 短片, average 85 and free 0 read 短片  85分（VIP）.
        String title = item.title == null || item.title.isEmpty() ? "配音记录 " + item.id : item.title;
        String score = item.average == null || item.average.isEmpty() ? "" : "  " + item.average + "分";
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        row.addView(text(title + score + (item.free == 1 ? "（免费）" : "（VIP）"), 15, Color.parseColor("#333333")));
    }
}
