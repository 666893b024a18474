/*
 * Binds one error-reason row and forwards taps to an optional OnReasonClickListener.
 * bindQuestionReason sets the paddings, shows the reason text, and tints an indicator icon that is
 * visible only when the item is checked. It then installs a ReasonClickListener, which reads the
 * listener field at click time.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.model.TypedItem;

import java.util.List;

/**
 * 错误原因
 */
public class QuestionReasonDelegate implements ItemDelegate {
    /**
     * Package-private so ReasonClickListener can read it. While it is null, clicks are ignored.
     */
    OnReasonClickListener listener;

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindQuestionReason((TypedItem) item, holder, position);
    }

    public void setListener(OnReasonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_question_reason;
    }

    public void bindQuestionReason(TypedItem item, BaseListAdapter.BaseViewHolder holder, int position) {
        LinearLayout llParent = (LinearLayout) holder.findView(R.id.llParent);
        // The left padding is item.type treated as dp, so a type of 20 gives 20dp. Right and
        // bottom are fixed at 13dp and 12dp, and top is 0.
        llParent.setPadding(
                DensityUtils.dpToPx(AppConfig.getInstance().getApplication(), item.type)
                , 0
                , DensityUtils.dpToPx(AppConfig.getInstance().getApplication(), 13)
                , DensityUtils.dpToPx(AppConfig.getInstance().getApplication(), 12)
        );
        TextView tvReason = (TextView) holder.findView(R.id.tvReason);
        tvReason.setText(item.subText);
        ImageView imgReason = (ImageView) holder.findView(R.id.ivReason);
        ResourceUtils.setTintedBackground(imgReason, R.drawable.ssound_ic_wroog_book_detail_reason, R.color.ssound_colorPrimary);
        // A new click listener is made on every bind and replaces the one on a reused row, so the
        // position it reports is this bind's.
        holder.getItemView().setOnClickListener(ReasonClickListener.create(this,position,tvReason));
        // The icon is set VISIBLE or GONE on each bind so a reused row does not keep a previous
        // row's checked state.
        imgReason.setVisibility(item.checked ? View.VISIBLE : View.GONE);
    }

    public interface OnReasonClickListener {
        /**
         * reason is the text shown in the row's tvReason when it is tapped.
         */
        void onReasonClick(int position, String reason);
    }


}
