/*
 * Adapter delegate that draws a role-play section title row from SectionTitleData.
 * handlerWayForItem forwards each bind to bindTitle, and the layout resource id serves as the item
 * type.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.roleplay;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.util.ViewHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.List;

public class SectionTitleItem implements ItemDelegate<SectionTitleData> {

    @Override
    public void handlerWayForItem(SectionTitleData data, BaseViewHolder holder, int position) {
        bindTitle(data, holder, position);
    }

    @Override
    public int getItemType(List<Object> list, int position) {
        // Ignores the list and position, so every title row uses this one layout.
        return R.layout.ssound_item_layout_sentence_title;
    }

    /**
     * 绑定标题
     */
    public void bindTitle(SectionTitleData data, BaseViewHolder holder, int position) {
        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section = data.section;
        if (section == null) {
            return;
        }
        TextView textView = holder.findView(R.id.id_sentence_title_tv);
        ViewHelper.setupTextView(textView);
        String section_name = section.getSection_name();
        // Prefers the section's own name. When that is null or empty, the title falls back to the
        // "对话" prefix plus the one-based number, so index 2 gives that prefix followed by the
        // formatted 3.
        if (!TextUtils.isEmpty(section_name)) {
            textView.setText(section_name);
        } else {
            textView.setText(String.format("对话%s", data.sectionNumber));
        }
    }
}
