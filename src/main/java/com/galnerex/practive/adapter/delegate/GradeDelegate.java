/*
 * Binds one grade entry in the right-hand list of a book chooser: the grade's content name, a
 * check icon tinted with the primary color, and selected or unselected coloring taken from the
 * entry's isSelect flag. A click reports the grade to the listener given to setListener only when
 * it is not a fast repeat click, the grade is not already selected and a listener is present. No
 * selection flag is changed here, so the row shows a new state only after the data is changed
 * elsewhere and the list is rebound.
 */
package com.galnerex.practive.adapter.delegate;

import android.graphics.drawable.Drawable;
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

public class GradeDelegate implements ItemDelegate {

    public void setListener(OnGradeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; clicks are dropped while it is null.
     */
    OnGradeSelectListener listener;

    public interface OnGradeSelectListener {
        void onGradeSelected(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean period);
    }

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_new_choose_book_right;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        // The cast is unchecked; only VersionGradesBean items may be routed to this delegate.
        bindItem((NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean) p, b, position);
    }


    public void bindItem(final NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean period, BaseViewHolder baseViewHolder, int position) {
        View baseline = baseViewHolder.findView(R.id.base_layout);
        View selectView = baseViewHolder.findView(R.id.selectIv);
        TextView textView = baseViewHolder.findView(R.id.gradeDesTv);
        ViewHelper.applyTextStyle(textView);
        textView.setText(period.getContent_name());

        // The icon drawable is fetched, tinted and set on every bind whatever the state; only its
        // visibility depends on the selection.
        Drawable drawable = ResourceUtils.getDrawable(R.mipmap.ssound_ic_practice_choose_book_select);
        ResourceUtils.tintDrawable(drawable, R.color.ssound_colorPrimary);
        selectView.setBackgroundDrawable(drawable);

        if (period.isSelect()) {
            selectView.setVisibility(View.VISIBLE);
            textView.setTextColor(ResourceUtils.getColor(R.color.ssound_colorPrimary));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the grade text does not shift
            // between the two states.
            selectView.setVisibility(View.INVISIBLE);
            textView.setTextColor(ResourceUtils.getColor(R.color.ssound_color_666666));
        }
        baseViewHolder.getItemView().setOnClickListener(v -> {
            if (!XSScreenUtils.isFastClick() && !period.isSelect() && listener != null) {
                listener.onGradeSelected(period);
            }
        });
    }
}
