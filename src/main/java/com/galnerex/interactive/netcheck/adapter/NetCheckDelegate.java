/*
 * Binds one NetCheckItem into the row layout from getItemType: the name fills one TextView, and
 * the item's state picks the result text and its color resource for the other. Finished rows show
 * the item's own result; rows still pending show fixed text instead.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * Draws a network check row: the name, and the result in green when normal, red when abnormal,
 * grey while waiting or checking.
 */
public class NetCheckDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder holder, int position) {
        // Any object that is not a NetCheckItem fails this cast.
        NetCheckItem item = (NetCheckItem) o;
        TextView nameTv = (TextView) holder.findView(R.id.id_net_check_item_name);
        TextView resultTv = (TextView) holder.findView(R.id.id_net_check_item_result);
        nameTv.setText(item.name);
        int color;
        String text;
        // STATE_WAITING and any unknown state fall to the default branch, so a fresh item, whose
        // state starts at 0, reads as waiting.
        switch (item.state) {
            case NetCheckItem.STATE_NORMAL:
                text = item.result;
                color = R.color.ssound_color_009500;
                break;
            case NetCheckItem.STATE_ABNORMAL:
                text = item.result;
                color = R.color.ssound_color_fe4c4c;
                break;
            case NetCheckItem.STATE_CHECKING:
                text = "检测中...";
                color = R.color.ssound_color_777777;
                break;
            default:
                text = "等待检测";
                color = R.color.ssound_color_777777;
                break;
        }
        resultTv.setText(text);
        // color holds a resource id, not a color value, so it is resolved through the view's
        // Resources before being applied.
        resultTv.setTextColor(resultTv.getResources().getColor(color));
    }

    @Override
    public int getItemType(List dataSet, int position) {
        return R.layout.ssound_item_net_check;
    }
}
