package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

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
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        TextView row = new TextView(mContext);
        row.setPadding(dp(16), dp(14), dp(16), dp(14));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(Color.parseColor("#333333"));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, VideoDubrecordEntity item) {
        String title = item.title == null || item.title.isEmpty() ? "配音记录 " + item.id : item.title;
        String score = item.average == null || item.average.isEmpty() ? "" : "  " + item.average + "分";
        ((TextView) holder.itemView).setText(title + score + (item.free == 1 ? "（免费）" : "（VIP）"));
    }
}
