/*
 * Binds one book of the chooser into the row layout it shares with the section head: the title
 * shows the book's name, the selection mark stays hidden, and tapping the title hands the book to
 * the presenter, whose chooseDetail asks the view to confirm before the choice closes the chooser.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.ChooseTextBookPresenter;

import java.util.List;

/**
 * A book of the textbook chooser, one cell of the grid. Tapping it asks the presenter to choose it.
 */
public class TextBookSelectInfoDetailDelegate implements ItemDelegate {
    final ChooseTextBookPresenter presenter;

    public TextBookSelectInfoDetailDelegate(ChooseTextBookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_practice_list_choose_text_book;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        final TextBookSelectInfoDetail detail = (TextBookSelectInfoDetail) p;
        TextView titleView = b.findView(R.id.id_practice_choose_text_book_title);
        titleView.setText(detail.getAname());
        b.findView(R.id.id_practice_selected).setVisibility(View.GONE);
        // Set on every bind, so a reused holder never keeps the section head's null listener or
        // another book's.
        titleView.setOnClickListener(v -> presenter.chooseDetail(detail));
    }
}
