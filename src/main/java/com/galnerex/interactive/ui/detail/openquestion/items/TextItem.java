package com.galnerex.interactive.ui.detail.openquestion.items;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.galnerex.interactive.Res;
import com.galnerex.interactive.ui.openquestion.items.InputData;

import java.util.List;

public class TextItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindText((InputData) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return Res.Layout.ssound_item_open_question_detail_text;
    }

    public void bindText(InputData input, BaseListAdapter.BaseViewHolder holder, final int position) {
        View baseLayout = holder.findView(Res.Id.base_layout);
        Drawable bgDrawable = baseLayout.getBackground();
        ResourceUtils.tintDrawable(bgDrawable, Res.Color2.ssound_color_f9f9f9);
        baseLayout.setBackgroundDrawable(bgDrawable);
        holder.setText2(Res.Id.text, input.text);
        TextView tv = (TextView) holder.findView(Res.Id.text);
        ViewHelper.applyFont(tv);
    }

}
