package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.ChooseTextBookPresenter;

import java.util.List;

/**
 * A section head of the textbook chooser: it stands between the periods and the books of the
 * selected period. It shares the period row's layout, with no selection mark.
 */
public class TextBookSelectInfoDelegate implements ItemDelegate {
    final ChooseTextBookPresenter presenter;

    public TextBookSelectInfoDelegate(ChooseTextBookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_practice_list_choose_text_book;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        TextView titleView = b.findView(R.id.id_practice_choose_text_book_title);
        titleView.setText("选择教材");
        titleView.setOnClickListener(null);
        b.findView(R.id.id_practice_selected).setVisibility(View.GONE);
    }
}
