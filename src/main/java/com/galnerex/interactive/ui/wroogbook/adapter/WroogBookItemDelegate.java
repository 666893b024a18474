/*
 * Binds one entry row of the list from a DayQuestionBean. The category is turned into a title
 * through QuestionType.getQuestionTypeDesc, desc is shown below it, and the title icon is tinted
 * with the accent colour. A background view is then resized to the description's text height.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.galnerex.interactive.R;

import java.util.List;

public class WroogBookItemDelegate implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The cast throws ClassCastException for any other item type.
        bindWroogBook((ErrorListEntity.ContentBean.DayQuestionBean) item, holder, position);
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book;
    }

    public void bindWroogBook(ErrorListEntity.ContentBean.DayQuestionBean item, BaseListAdapter.BaseViewHolder holder, int position) {
        holder.setText2(R.id.tvTitle, QuestionType.getQuestionTypeDesc(item.category));
        holder.setText2(R.id.tvDesc, item.desc);
        ResourceUtils.setTintedBackground(holder.findView(R.id.ivTitle), R.drawable.ssound_ic_wroog_book_icon, R.color.ssound_colorAccent);
        View bg = holder.findView(R.id.bg);
        // The height is taken from tvDesc after desc has been set on it, so setting the text must
        // come before this measurement.
        int height = DensityUtils.getTextHeight((TextView) holder.findView(R.id.tvDesc));
        ViewGroup.LayoutParams layoutParams = bg.getLayoutParams();
        // Only the height changes; the existing layout params are reused and reapplied so the new
        // height takes effect.
        layoutParams.height = height;
        bg.setLayoutParams(layoutParams);
    }



}
