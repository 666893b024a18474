/*
 * Binds a comment row whose item is a plain String. It tints the row's base layout background with
 * the ssound_color_f9f9f9 color and places the string in the commentTv view.
 */
package com.galnerex.interactive.ui.detail.openquestion.items;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.galnerex.interactive.R;

import java.util.List;

public class CommentItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindComment((String) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_open_question_detail_comment;
    }

    public void bindComment(final String comment, BaseListAdapter.BaseViewHolder holder, final int
            position) {
        View baseLayout = holder.findView(R.id.base_layout);
        Drawable bgDrawable = baseLayout.getBackground();
        // The tint is applied to the view's existing background drawable, which is then set back
        // on the same view.
        ResourceUtils.tintDrawable(bgDrawable, R.color.ssound_color_f9f9f9);
        baseLayout.setBackgroundDrawable(bgDrawable);
        holder.setText2(R.id.commentTv, comment);
    }
}
