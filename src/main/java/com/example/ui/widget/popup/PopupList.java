/*
 * Holds two lists of ChoiceItem, with a selected position for each, and feeds one of them to a
 * PopupAdapter shown in a popup window. refreshTab picks list 1 or list 2 by type and restores
 * that list's selection. onItemClick dismisses the popup, reports the click, records the new
 * selection for the list it came from and clears pendingType. Any type other than 1 or 2 sends a
 * null list to the adapter.
 */
package com.example.ui.widget.popup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.example.ui.adapter.PopupAdapter;
import com.example.ui.model.ChoiceItem;

import java.util.List;

public class PopupList implements PopupAdapter.AdapterItemListener {

    private RecyclerView recyclerView;
    private PopupAdapter adapter;
    private PopupWindow popupWindow;

    private List<ChoiceItem> firstItems;
    private List<ChoiceItem> secondItems;

    private int firstSelected;
    private int secondSelected;

    private OnItemClickListener itemClickListener;
    private DismissListener dismissListener;
    private int pendingType;

    public void setItems(List<ChoiceItem> firstItems, List<ChoiceItem> secondItems) {
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        // The refresh uses pendingType, and it does nothing while adapter is null.
        refreshTab(pendingType);
    }

    public void dismiss() {
        // The dismiss listener is notified first, even when the popup is not showing.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** 按类型刷新列表及选中项 */
    private void refreshTab(int type) {
        if (adapter != null) {
            List<ChoiceItem> items = null;
            switch (type) {
                case 1:
                    items = firstItems;
                    adapter.setSelectedPosition(firstSelected);
                    break;
                case 2:
                    items = secondItems;
                    adapter.setSelectedPosition(secondSelected);
                    break;
            }
            // The first argument is always 1, whatever the type.
            adapter.refreshUIAccordingToTheCorrectState(1, items, recyclerView);
        }
    }

    @Override
    public void onItemClick(View v, int listType, ChoiceItem item, int position) {
        dismiss();
        if (itemClickListener != null) {
            // The listener gets pendingType, not listType. It runs before the selection is saved
            // and pendingType is reset, so it still sees the old state.
            itemClickListener.onItemClick(v, pendingType, item, position);
        }
        switch (listType) {
            case 1:
                firstSelected = position;
                break;
            case 2:
                secondSelected = position;
                break;
        }
        // After the reset, a later setItems call passes type 0, which gives the adapter null
        // items.
        pendingType = 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int tagType, ChoiceItem item, int position);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
