package com.galnerex.interactive.ui.finishsentence.complete;

import android.widget.EditText;

import com.example.ui.widget.summary.XSSummaryTestView;
import com.ixnevel.corelib.core.EventBusManager;

/**
 * A tapped blank becomes the selected one: the completion screen gets event 70000100 with the
 * blank index as data and -2 (select inside the current sentence) as the group.
 */
final class SummaryItemClickListener implements XSSummaryTestView.OnItemClickListener {

    private SummaryItemClickListener() {
    }

    public static XSSummaryTestView.OnItemClickListener create() {
        return new SummaryItemClickListener();
    }

    @Override
    public void onItemClick(int index, EditText view) {
        EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(70000100);
        event.data = index;
        event.data2 = -2;
        EventBusManager.getInstance().post(event);
    }
}
