/*
 * Shows each subtitle line as up to three text lines: English, Chinese when present, and the
 * score.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ixnevel.corelib.entity.dub.VideoLetterEntity;

import java.util.List;

/**
 * 配音预览：逐句显示英文、中文和这一句的得分（头部为总分）。
 */
public class DubbingPreviewListAdapter extends DubbingBaseAdapter<VideoLetterEntity> {

    public DubbingPreviewListAdapter(Context context, List<VideoLetterEntity> data) {
        super(context, data);
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, VideoLetterEntity item) {
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        // The base text helper turns a null engText into an empty line, so the row keeps its
        // English slot.
        row.addView(text(item.engText, 16, Color.parseColor("#333333")));
        if (!TextUtils.isEmpty(item.chText)) {
            row.addView(text(item.chText, 13, Color.parseColor("#999999")));
        }
        // An empty or null score shows 未评分; otherwise, e.g., overall 90 reads 90分.
        row.addView(text(TextUtils.isEmpty(item.overall) ? "未评分" : item.overall + "分", 14,
                Color.parseColor("#2FB4F9")));
    }
}
