/*
 * Binds each unfinished mock exam record to a row showing its title and deadline (exaEnddate). It
 * offers the same empty state as the completed list, whose button passes code 2 to a context that
 * implements ExceptionViewCallBack.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.example.ui.adapter.BaseEmptyAdapter;
import com.example.ui.widget.state.ExerciseRecordEmptyHolder;
import com.galnerex.common.adapter.base.ViewHolder;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;

import java.util.List;

// 未完成试题 adapter
public class MockRecordsUnCompletedAdapter extends BaseEmptyAdapter<MockExamRecordsEntity> {

    public MockRecordsUnCompletedAdapter(Context context, List<MockExamRecordsEntity> datas) {
        // Uses the unfinished-record row layout; rows are filled only through holder.setText, with
        // no status-dependent styling.
        super(context, R.layout.ssound_item_records_un_completed_new, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MockExamRecordsEntity entity) {
        holder.setText(R.id.title, entity.astring);
        holder.setText(R.id.time, "截止时间：" + entity.exaEnddate);
    }

    @Override
    public void setEmptyDataView() {
        ExerciseRecordEmptyHolder emptyHolder = new ExerciseRecordEmptyHolder(mBaseContext, getEmptyView());
        emptyHolder.iconRes = R.drawable.ssound_ic_base_empty;
        emptyHolder.title = mBaseContext.getString(R.string.ssound_string_empty_test_paper);
        emptyHolder.buttonText = mBaseContext.getString(R.string.ssound_string_empty_btn_go_test_paper);
        emptyHolder.buttonListener = view -> {
            // Without an ExceptionViewCallBack context, the button click has no effect.
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(view, 2);
            }
        };
        setEmptyView(emptyHolder);
    }
}
