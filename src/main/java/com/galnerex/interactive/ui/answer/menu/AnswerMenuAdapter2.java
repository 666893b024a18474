/*
 * Flow-layout adapter that shows one numbered button per answer item in a menu group and reports
 * taps on those buttons. Items are set from outside. getView inflates a button labelled with the
 * item's index plus one, on a finished or unfinished background. onMenuItemClick posts the item
 * index together with the group's selectedIndex on the event bus and then closes the current
 * activity.
 */
package com.galnerex.interactive.ui.answer.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.widget.flowlayout.FlowItemAdapter;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerMenuAdapter2 extends FlowItemAdapter {

    /**
     * Stays -1 unless setSelectedIndex is called; the value is forwarded unchanged as data2 of the
     * posted event.
     */
    int selectedIndex = -1;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private List<MenuItem2> items = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private LayoutInflater inflater;

    public static class MenuItem2 {

        public static MenuItem2 create() {
            return new MenuItem2();
        }

        public int index;
        public boolean finished;
        public Object payload;

    }

    /**
     * A null list becomes a new empty list; a non-null list is kept by reference, so later changes
     * the caller makes to it show up in the adapter.
     */
    public void setItems(List<MenuItem2> items) {
        List<MenuItem2> value = items == null ? new ArrayList<MenuItem2>() : items;
        this.items.clear();
        this.items = value;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MenuItem2 getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public View getView(Context context, ViewGroup parent, int position) {
        // The inflater is created on first use and reused, but every call still inflates a fresh
        // item view; nothing is recycled.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View itemView = inflater.inflate(R.layout.ssound_item_answer_menu_flow_item, parent, false);
        TextView tvView = (TextView) itemView.findViewById(R.id.id_tv_interactive_answer_menu_flow_item);
        MenuItem2 item = items.get(position);
        try {
            // Labels are one-based, e.g. index 0 shows "1"; any exception while setting the text
            // or background is swallowed and the button is left as far as it got.
            tvView.setText(String.valueOf(item.index + 1));
            boolean finished = item.finished;
            Drawable itemBg = finished ? ResourceUtils.getDrawable(R.drawable.ssound_bg_item_flow_item_finish) : ResourceUtils.getDrawable(R.drawable.ssound_bg_item_flow_item_un_finish);
            ResourceUtils.setBackgroundDrawable(tvView, itemBg);
        } catch (Exception e) {

        }
        tvView.setOnClickListener(MenuItemClickListener.create(this, item));
        return itemView;
    }

    // Posts the chosen item and group index, then closes the menu screen
    static void onMenuItemClick(AnswerMenuAdapter2 adapter, MenuItem2 item, View view) {
        // The event id is a fixed code; data carries the zero-based item index and data2 the
        // group's row position, or -1 when the group has no title.
        EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(70000100);
        event.data = item.index;
        event.data2 = adapter.selectedIndex;
        EventBusManager.getInstance().post(event);
        XSActivityManager.singleInstance().finishCurrentActivity();
    }
}
