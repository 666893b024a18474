/*
 * Binds a title row. It shows the bean's pian_name when that is non-empty. Otherwise it shows a
 * fixed prefix followed by the chineseIndex precomputed in SentenceTitleData.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.text;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ViewHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * <p>
 * 标题数据Item
 *
 */

public class SentenceTitleItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        SentenceTitleData data = (SentenceTitleData) item;
        bind(data, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_sentence_title;
    }

    public void bind(SentenceTitleData item, BaseListAdapter.BaseViewHolder holder, int position) {
        XSTextAnswerDetailEntity.ContentBean duan = item.duan;
        // A null bean leaves the title view unchanged.
        if (duan == null) {
            return;
        }
        TextView titleTextView = (TextView) holder.findView(R.id.id_sentence_title_tv);
        ViewHelper.applyTextStyle(titleTextView);
        String pian_name = duan.getPian_name();
        if (!TextUtils.isEmpty(pian_name)) {
            titleTextView.setText(pian_name);
        } else {
            // Used only when pian_name is null or empty. %s takes the precomputed chineseIndex
            // unchanged.
            titleTextView.setText(String.format("课文%s", item.chineseIndex));
        }
    }


}
