/*
 * List delegate for a phone entry: it shows the phone text and its score, and makes the skill
 * button open the phone-skill screen for that same text.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.model.PhoneItem;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * 音素
 */
public class PhoneItemDelegate implements ItemDelegate {

    private Context context;

    public PhoneItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType(List items, int position) {
        // The same layout id is returned for every position, so all items routed here share one
        // layout.
        return R.layout.ssound_item_eval_detail_phone;
    }

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The cast throws ClassCastException if this delegate is given anything other than a
        // PhoneItem.
        bindPhone((PhoneItem) item, holder, position);
    }

   public void bindPhone(PhoneItem item, BaseListAdapter.BaseViewHolder holder, int position) {
        String phone = item.text;
        holder.setText2(R.id.tvPhone, phone);
        // The score gets the 分 suffix, so a score of 85 shows as "85分".
        holder.setText2(R.id.tvScore, item.score + "分");
        holder.findView(R.id.tvPhoSkill).setOnClickListener(SpeakClickListener.withText(phone));
    }

}
