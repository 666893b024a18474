package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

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
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        TextView row = new TextView(mContext);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(Color.parseColor("#333333"));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, SentenceEntity item) {
        int index = getData().indexOf(item) + 1;
        ((TextView) holder.itemView).setText("第" + index + "句  "
                + (TextUtils.isEmpty(item.score) ? "未评分" : item.score + "分"));
    }
}
