/*
 * Sets up this adapter's empty state in the constructor. An EmptyInfo carrying the practice-record
 * empty text and icon is paired with the EmptyItem from createPracticeRecordEmpty, whose layout
 * also becomes emptyLayoutId.
 */
package com.galnerex.practive.adapter;

import android.util.Pair;

import com.example.ui.adapterv1.StateAdapter;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.galnerex.practive.R;

public  class PracticeRecordAdapter extends StateAdapter{

    public PracticeRecordAdapter() {
        initPlaceholders();
        EmptyInfo emptyInfo=new EmptyInfo();
        EmptyItem item = EmptyItem.createPracticeRecordEmpty();
        emptyInfo.textRes = R.string.ssound_txt_practice_record_empty;
        emptyInfo.iconRes = R.drawable.ssound_ic_practice_no_record;
        Pair pair = Pair.create(emptyInfo,item);
        emptyLayoutId = item.getLayout();
        setEmptyPair(pair);
    }

}
