/*
 * List delegate that renders lesson rows built by InteractiveItem.fromLesson with a single layout.
 * It casts each item to InteractiveItem and sets alternating side margins from the position. It
 * then toggles the finished marker from the lesson bean and fills in the icon, name and count.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ViewHelper;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.R;

import java.util.List;

public class PracticeItemHandler implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object object, BaseListAdapter.BaseViewHolder holder, int pos) {
        bindPracticeItem((InteractiveItem) object, holder, pos);
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_practice_interactive_layout;
    }

    /**
     * Reads object.lessonCategory, so only lesson-built items can be bound here.
     */
    public void bindPracticeItem(InteractiveItem object, BaseListAdapter.BaseViewHolder holder, int pos) {
        // dp
        ViewGroup view = (ViewGroup) holder.findView(R.id.base_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Even positions get 16dp left and 6.5dp right, and odd positions get the mirror: pos 0
        // gets 16/6.5 and pos 1 gets 6.5/16. Both margins are set on every bind so a reused view
        // never keeps the other side's values.
        if (pos % 2 == 0) {
            layoutParams.rightMargin = DensityUtils.dpToPx(AppConfig.getInstance().getApplication(), 6.5f);
            layoutParams.leftMargin = DensityUtils.dpToPx(AppConfig.getInstance().getApplication(), 16f);
        } else {
            layoutParams.rightMargin = DensityUtils.dpToPx(AppConfig.getInstance().getApplication(), 16f);
            layoutParams.leftMargin = DensityUtils.dpToPx(AppConfig.getInstance().getApplication(), 6.5f);
        }

        layoutParams.topMargin = DensityUtils.dpToPx(AppConfig.getInstance().getApplication(), 16f);
        view.setLayoutParams(layoutParams);

        // INVISIBLE, unlike GONE, keeps the marker's space in the layout.
        holder.findView(R.id.overTv).setVisibility(object.lessonCategory.isOver() ? View.VISIBLE : View.INVISIBLE);

        ImageView typeIv = (ImageView) holder.findView(R.id.typeIv);
        typeIv.setImageResource(object.iconRes);

        holder.setText2(R.id.typeTv, object.name);

        // The count text is the quantity plus a fixed suffix, so 8 gives "8个".
        String tip = object.quantity + "个";
        holder.setText2(R.id.numTv, tip);
        TextView typeTv = (TextView) holder.findView(R.id.typeTv);
        ViewHelper.resetView(typeTv);
    }
}
