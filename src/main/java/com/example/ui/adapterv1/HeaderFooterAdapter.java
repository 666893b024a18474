/*
 * Wraps another adapter and places fixed header views before its rows and footer views after them.
 * Positions and view types are translated in both directions: wrapped notifications are shifted by
 * the header count, and wrapped view types are shifted into a range kept apart from header and
 * footer types, then shifted back before the wrapped adapter creates its holder. In a grid,
 * headers and footers span the full width.
 */
package com.example.ui.adapterv1;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = HeaderFooterAdapter.class.getSimpleName();
    private RecyclerView.Adapter adapter;
    /**
     * Span given to each wrapped row, also subtracted when finding the last wrapped position in
     * the span lookup.
     */
    private int spanOffset = 1;

    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            Log.d(TAG, "onChanged() called");
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            Log.d(TAG, "onItemRangeChanged() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
            super.onItemRangeChanged(positionStart, itemCount);
            // Wrapped position p is position p + header count here, e.g. with 2 headers a change
            // at 0 is sent for position 2.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Log.d(TAG, "onItemRangeInserted() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            Log.d(TAG, "onItemRangeRemoved() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            Log.d(TAG, "onItemRangeMoved() called with: fromPosition = [" + fromPosition + "], toPosition = [" + toPosition + "], itemCount = [" + itemCount + "]");
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            int offset = getHeaderCount();
            notifyItemRangeChanged(fromPosition + offset, offset + toPosition + itemCount);
        }
    };

    public int getAdapterItemCount() {
        return adapter.getItemCount();
    }

    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private Map<Class, Integer> viewTypeOffsets = new HashMap<>();

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    // Header types start at MIN_VALUE, footer types at MIN_VALUE + 10,
    // wrapped item types are shifted by the offset registered for the adapter class.
    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        int adapterCount = adapter.getItemCount();
        int type;
        if (position < headerCount) {
            // Header and footer types encode their index, so onCreateViewHolder can recover which
            // view to wrap.
            type = Integer.MIN_VALUE + position;
        } else if (position < headerCount + adapterCount) {
            type = getViewTypeOffset() + adapter.getItemViewType(position - headerCount);
        } else {
            // The footer index is the position minus all headers and wrapped rows: with 2 headers
            // and 5 rows, position 8 gives MIN_VALUE + 11, footer 1.
            type = Integer.MIN_VALUE + 10 + position - headerCount - adapterCount;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // These branches rely on header types staying below MIN_VALUE + 10 and item types staying
        // above the footer range, which holds with at most 10 headers, at most 10 footers and
        // non-negative wrapped types.
        if (viewType < Integer.MIN_VALUE + getHeaderCount()) {
            viewHolder = new FixedViewHolder(headerViews.get(viewType - Integer.MIN_VALUE));
        } else if (viewType < Integer.MIN_VALUE + 10 + getFooterCount()) {
            viewHolder = new FixedViewHolder(footerViews.get(viewType - (Integer.MIN_VALUE + 10)));
        } else {
            // Removing the offset hands the wrapped adapter its own view type back.
            viewHolder = adapter.onCreateViewHolder(parent, viewType - getViewTypeOffset());
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        int itemCount = adapter.getItemCount();
        // Header and footer rows hold their own views, so only wrapped rows are bound, e.g. with 2
        // headers position 5 binds wrapped row 3.
        if (position >= headerCount && position < headerCount + itemCount) {
            adapter.onBindViewHolder(holder, position - headerCount);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getAdapterItemCount();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    private void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            // The previous adapter stops being observed before the new one is registered; during
            // construction there is none yet.
            this.adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        this.adapter = adapter;
        Class clazz = this.adapter.getClass();
        if (!viewTypeOffsets.containsKey(clazz)) {
            putViewType(clazz);
        }
        this.adapter.registerAdapterDataObserver(adapterObserver);
    }

    private void putViewType(Class clazz) {
        // Each new adapter class gets a block 100 types wide starting at MIN_VALUE + 20, so the
        // first class's types are shifted by MIN_VALUE + 20.
        viewTypeOffsets.put(clazz, Integer.MIN_VALUE + 20 + viewTypeOffsets.size() * 100);
    }

    private int getViewTypeOffset() {
        // The offset is looked up by the wrapped adapter's class, which setAdapter has registered.
        return viewTypeOffsets.get(adapter.getClass());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Wrapped rows use getSpanSize and every other row the full span count: with 3
                    // columns, 1 header and 4 rows, position 0 and footer position 5 take 3 spans
                    // and positions 1 to 4 take 1.
                    return (position >= getHeaderCount() && position <= getAdapterItemCount() + getHeaderCount() - spanOffset) ?
                            HeaderFooterAdapter.this.getSpanSize(position, gridManager) : gridManager.getSpanCount();
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    protected int getSpanSize(int position, GridLayoutManager manager) {
        return spanOffset;
    }

    protected static class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

}
