/*
 * Binds a text row of an open-question detail. It tints the row background, sets InputData.text on
 * the text view, and then applies the shared font to that view.
 */
package com.galnerex.interactive.ui.detail.openquestion.items;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.items.InputData;

import java.util.List;

public class TextItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindText((InputData) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_open_question_detail_text;
    }

    public void bindText(InputData input, BaseListAdapter.BaseViewHolder holder, final int position) {
        View baseLayout = holder.findView(R.id.base_layout);
        Drawable bgDrawable = baseLayout.getBackground();
        ResourceUtils.tintDrawable(bgDrawable, R.color.ssound_color_f9f9f9);
        baseLayout.setBackgroundDrawable(bgDrawable);
        holder.setText2(R.id.text, input.text);
        // The same id is looked up again to get the TextView, so ViewHelper.applyFont can style it
        // after the text is set.
        TextView tv = (TextView) holder.findView(R.id.text);
        ViewHelper.applyFont(tv);
    }

}
