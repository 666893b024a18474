/*
 * Binds one textbook version entry in the left-hand list of a book chooser: the version name in
 * the shared text style, plus selected styling (white background, visible line, primary text
 * color) or unselected styling (light background, hidden line, gray text) taken from the entry's
 * isSelect flag. A click passes the version id as a string to the listener only when it is not a
 * fast repeat, the entry is not already selected and a listener has been set. Selection flags are
 * not changed here.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.practive.R;

import java.util.List;

public class VersionDelegate implements ItemDelegate {

    public void setListener(OnVersionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    OnVersionSelectListener listener;

    public interface OnVersionSelectListener {
        void onVersionSelected(String versionId);
    }

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_new_choose_book_left;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindItem((NewChooseBookEntity.VersionPeriodInfoBean) p, b, position);
    }


    public void bindItem(final NewChooseBookEntity.VersionPeriodInfoBean period, BaseViewHolder baseViewHolder, int position) {
        View baseline = baseViewHolder.findView(R.id.base_layout);
        View lineView = baseViewHolder.findView(R.id.lineView);
        TextView textView = baseViewHolder.findView(R.id.versionDesTv);
        ViewHelper.applyTextStyle(textView);
        textView.setText(period.getVersion_name());
        if (period.isSelect()) {
            baseline.setBackgroundColor(ResourceUtils.getColor(R.color.ssound_white));
            lineView.setVisibility(View.VISIBLE);
            textView.setTextColor(ResourceUtils.getColor(R.color.ssound_colorPrimary));
        } else {
            baseline.setBackgroundColor(ResourceUtils.getColor(R.color.ssound_color_fbfbfb));
            // INVISIBLE keeps the line's space, so the row layout does not shift between states.
            lineView.setVisibility(View.INVISIBLE);
            textView.setTextColor(ResourceUtils.getColor(R.color.ssound_color_666666));
        }
        baseViewHolder.getItemView().setOnClickListener(v -> {
            if (!XSScreenUtils.isFastClick() && !period.isSelect() && listener != null) {
                // String.valueOf turns the id into text, e.g. an id of 12 is passed as "12".
                listener.onVersionSelected(String.valueOf(period.getVersion_id()));
            }
        });
    }
}
