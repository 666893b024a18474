/*
 * Binds one selectable textbook option row: it sets the title, and from the option's selected flag
 * it applies either a highlighted drawable background with white text and a visible indicator, or
 * a white background with the common text color and a hidden indicator. A click asks the presenter
 * to select the option, hands the returned list to the adapter's updateData, then repaints this
 * row from the option's flag as it stands after that call. The presenter and adapter are supplied
 * at construction and shared by every row this delegate binds.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeDiffAdapter;
import com.galnerex.practive.presenter.ChooseTextBookPresenter;

import java.util.List;

public class ChooseTextBookDelegate implements ItemDelegate {
    final PracticeDiffAdapter listener;
    final ChooseTextBookPresenter presenter;

    /**
     * Both branches set text color, background and indicator visibility, so a recycled row never
     * keeps the look of the other state.
     */
    private void updateSelection(boolean isSelected, TextView itemView, View indicateView) {
        if (isSelected) {
            ResourceUtils.setBackgroundCompat(itemView, ResourceUtils.getDrawable(R.drawable.ssound_shape_bg_selected_text_book));
            itemView.setTextColor(ResourceUtils.getColor(R.color.ssound_white));
            indicateView.setVisibility(View.VISIBLE);
        } else {
            itemView.setTextColor(ResourceUtils.getColor(R.color.ssound_color_common_text));
            itemView.setBackgroundColor(ResourceUtils.getColor(R.color.ssound_white));
            indicateView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up both views by id, so the layout returned by getItemType must contain the title and
     * indicator ids.
     */
    public void bindItem(final PeriodOption periodOption, BaseViewHolder baseViewHolder, int position) {
        TextView itemView = baseViewHolder.findView(R.id.id_practice_choose_text_book_title);
        View indicateView = baseViewHolder.findView(R.id.id_practice_selected);
        updateSelection(periodOption.selected, itemView, indicateView);
        itemView.setText(periodOption.title);
        // Selecting an option refreshes the list and re-applies the highlight
        itemView.setOnClickListener(v -> {
            List<Object> list = presenter.selectOption(periodOption);
            listener.updateData(list);
            // Runs after updateData, so this row shows whatever selected value selectOption left
            // on the option.
            updateSelection(periodOption.selected, itemView, indicateView);
        });
    }

    public ChooseTextBookDelegate(ChooseTextBookPresenter presenter, PracticeDiffAdapter listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_practice_list_choose_text_book;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindItem((PeriodOption) p, b, position);
    }
}
