package com.example.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.DensityUtils;
import com.example.ui.model.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a filter popup: one line per choice, the selected one in the primary colour. A tap
 * selects the row and tells the listener which list (its type) and which item was picked.
 */
public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ChoiceHolder> {

    /** Told the picked item of list listType. */
    public interface AdapterItemListener {
        void onItemClick(View v, int listType, ChoiceItem item, int position);
    }

    private final Context context;
    private final AdapterItemListener listener;
    private final List<ChoiceItem> items = new ArrayList<>();
    private int listType;
    private int selectedPosition;

    public PopupAdapter(Context context, AdapterItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Shows the choices of list listType (a null list shows none) and attaches this adapter to
     * the list view if it is not yet.
     */
    public void refreshUIAccordingToTheCorrectState(int listType, List<ChoiceItem> choices, RecyclerView recyclerView) {
        this.listType = listType;
        items.clear();
        if (choices != null) {
            items.addAll(choices);
        }
        if (recyclerView != null && recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
        notifyDataSetChanged();
    }

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = DensityUtils.dpToPx(context, 16);
        tv.setPadding(padding, 0, padding, 0);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context, 44)));
        return new ChoiceHolder(tv);
    }

    @Override
    public void onBindViewHolder(final ChoiceHolder holder, int position) {
        final ChoiceItem item = items.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(item.name);
        boolean selected = position == selectedPosition;
        tv.setTextColor(selected ? ContextCompat.getColor(context, R.color.ssound_colorPrimary) : Color.parseColor("#333333"));
        tv.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = pos;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(v, listType, items.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ChoiceHolder extends RecyclerView.ViewHolder {
        ChoiceHolder(View itemView) {
            super(itemView);
        }
    }
}
