/*
 * Binds one correction-record row. The adapter calls getItemType for the row layout and
 * handlerWayForItem to fill it, which casts the item and passes it to bindRecord. The flag given
 * to the constructor stays fixed and picks the icon that every row shows.
 */
package com.galnerex.composition.adapter;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.galnerex.composition.R;

import java.util.List;

public class CorrectRecordBinder implements ItemDelegate {

    /**
     * Set only in the constructor. True selects the ssound_ic_correct_record icon and false
     * selects ssound_ic_correct_motify.
     */
    private boolean correctMode;

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The cast throws ClassCastException if this delegate is handed any item other than a
        // CorrentRecord.
        XSCorrectRecordEntity.CorrentRecord correntRecord = (XSCorrectRecordEntity.CorrentRecord) item;
        bindRecord(correntRecord, holder, position);
    }

    public CorrectRecordBinder(boolean correctMode) {
        this.correctMode = correctMode;
    }

    @Override
    public int getItemType(List list, int position) {
        // Every position gets the same layout, so the list and position are ignored.
        return R.layout.ssound_item_correct_record;
    }

    public void bindRecord(XSCorrectRecordEntity.CorrentRecord record, BaseListAdapter.BaseViewHolder holder, int position) {
        holder.setText2(R.id.tvComposition, record.correctResultEntity.request.essay_content);
        // Only the text before the first space of ret_time is shown: for "A B" the row shows "A".
        // A value that starts with a space gives an empty arr[0], so the label is blank.
        String[] arr = record.correctResultEntity.ret_time.split(" ");
        if (arr != null && arr.length > 0) {
            String time = arr[0];
            holder.setText2(R.id.tvTime, TextUtils.isEmpty(time) ? "" : time);
        }
        View view = holder.findView(R.id.ivIcon);
        view.setBackgroundDrawable(ResourceUtils.getDrawable(correctMode ? R.drawable.ssound_ic_correct_record : R.drawable.ssound_ic_correct_motify));
    }
}
