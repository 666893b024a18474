/*
 * State adapter for the finished-work record list. The constructor sets up placeholders and pairs
 * an empty message with a transparent empty row, whose layout becomes the empty layout.
 * refreshItem redraws one record in place.
 */
package com.galnerex.task.ui.adapter.item;

import android.util.Pair;

import com.example.ui.adapterv1.StateAdapter;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.task.R;

public class WorkRecordAdapter extends StateAdapter {

    public WorkRecordAdapter() {
        initPlaceholders();
        EmptyInfo emptyInfo = new EmptyInfo();
        EmptyItem emptyItem = EmptyItem.createNormalRecordRecordEmpty();
        emptyInfo.textRes = R.string.ssound_txt_work_record_empty;
        Pair pair = Pair.create(emptyInfo, emptyItem);
        emptyItem.isTrans = true;
        emptyLayoutId = emptyItem.getLayout();
        setEmptyPair(pair);
    }

    public void refreshItem(XSFinishWorkList.DataBean object) {
        // indexOf matches by equals; a record not in the list gives -1 and nothing is refreshed.
        int position = mTList.indexOf(object);
        LogUtils.error("refreshItem   " + position);
        if (position >= 0) {
            // Removing and re-inserting at the same index keeps the order and stores the passed
            // instance in place of the equal one already in the list.
            mTList.remove(object);
            mTList.add(position, object);
            notifyItemRangeChanged(position, 1);
        }
    }
}
