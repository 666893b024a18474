package com.galnerex.interactive.ui.answer.menu;

import android.view.View;

/**
 * Click on one numbered cell of the answer menu. The cell's item is fixed when the listener is
 * created, and the click goes to AnswerMenuAdapter2.onMenuItemClick.
 */
final class MenuItemClickListener implements View.OnClickListener {

    private final AnswerMenuAdapter2 adapter;
    private final AnswerMenuAdapter2.MenuItem2 item;

    private MenuItemClickListener(AnswerMenuAdapter2 adapter, AnswerMenuAdapter2.MenuItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static View.OnClickListener create(AnswerMenuAdapter2 adapter, AnswerMenuAdapter2.MenuItem2 item) {
        return new MenuItemClickListener(adapter, item);
    }

    @Override
    public void onClick(View v) {
        AnswerMenuAdapter2.onMenuItemClick(adapter, item, v);
    }
}
