package com.galnerex.widget.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.ui.widget.base.BaseStateHolder;
import com.example.ui.widget.state.EmptyStateHolder;
import com.example.ui.widget.state.NetworkStateHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of one row layout, with header views, an empty/error state row, item clicks and
 * paged loading. Pages arrive through refreshUIAccordingToTheCorrectState with the screen's
 * refresh state: 1 (first load) and 2 (pull to refresh) replace the rows, 3 (load more) appends
 * them. With no rows the state row shows setEmptyDataView's view, or a network error view after
 * a failed first load.
 *
 * @param <T>  row data
 * @param <VH> holder that convert binds
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The screen's refresh states. */
    public static final int STATE_FIRST_LOAD = 1;
    public static final int STATE_REFRESH = 2;
    public static final int STATE_LOAD_MORE = 3;

    private static final int TYPE_HEADER_BASE = 0x40000000;
    private static final int TYPE_STATE = 0x3FFFFFFF;
    private static final int TYPE_ITEM = 0;

    /** Told that the list reached its end and the next page is wanted. */
    public interface LoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Told the position (among the data rows) of a tapped row. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mBaseContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private final List<View> headerViews = new ArrayList<>();
    private FrameLayout emptyView;
    private boolean showState;
    private OnItemClickListener itemClickListener;
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private boolean noMorePages;

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        this.mBaseContext = context;
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
        emptyView = new FrameLayout(context);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the holder of one data row. */
    protected abstract VH createHolder(View itemView);

    /** Binds one data row. */
    protected abstract void convert(VH holder, T item);

    /** The rows' data; changes made through it need a notify call. */
    public List<T> getData() {
        return mData;
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    /** Appends rows. */
    public void addData(List<? extends T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        showState = false;
        notifyDataSetChanged();
    }

    /** Removes every row. */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Whether reaching the last row asks the load-more listener for the next page. */
    public void openLoadMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Takes one page of rows for the given refresh state (see the class comment). An empty page
     * on load more means there are no more pages, until the next refresh.
     */
    public void refreshUIAccordingToTheCorrectState(int refreshState, List<T> data, RecyclerView recyclerView) {
        loadingMore = false;
        if (recyclerView != null && recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
        if (refreshState == STATE_LOAD_MORE) {
            if (data == null || data.isEmpty()) {
                noMorePages = true;
            } else {
                mData.addAll(data);
            }
        } else {
            mData.clear();
            noMorePages = false;
            if (data != null) {
                mData.addAll(data);
            }
        }
        showState = mData.isEmpty();
        if (showState) {
            setEmptyDataView();
        }
        notifyDataSetChanged();
    }

    /**
     * A failed page: with no rows the network error view shows; a failed load more just lets the
     * next one try again.
     */
    public void refreshUIAccordingToTheErrorState(int refreshState) {
        loadingMore = false;
        if (mData.isEmpty()) {
            setErrorDataView();
            showState = true;
            notifyDataSetChanged();
        }
    }

    /** Puts the view shown while there are no rows; by default the plain empty view. */
    public void setEmptyDataView() {
        setEmptyView(new EmptyStateHolder(mBaseContext, getEmptyView()));
    }

    /** Puts the view shown after a failed load with no rows; by default the network view. */
    protected void setErrorDataView() {
        setEmptyView(new NetworkStateHolder(mBaseContext, getEmptyView()));
    }

    /** The container of the state row. */
    public View getEmptyView() {
        return emptyView;
    }

    /** Shows the holder's view in the state row. */
    public void setEmptyView(BaseStateHolder holder) {
        holder.show();
    }

    private boolean isStateShown() {
        return showState && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + (isStateShown() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return isStateShown() ? TYPE_STATE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE) {
            View header = headerViews.get(viewType - TYPE_HEADER_BASE);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new PlainHolder(header);
        }
        if (viewType == TYPE_STATE) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return new PlainHolder(emptyView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return createHolder(itemView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlainHolder) {
            return;
        }
        final int dataPosition = position - headerViews.size();
        convert((VH) holder, mData.get(dataPosition));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, adapterPosition - headerViews.size());
                }
            });
        }
        if (loadMoreEnabled && !noMorePages && loadMoreListener != null && !loadingMore
                && dataPosition == mData.size() - 1) {
            loadingMore = true;
            holder.itemView.post(loadMoreListener::onLoadMoreRequested);
        }
    }

    /** Holder of a header or the state row. */
    static class PlainHolder extends RecyclerView.ViewHolder {
        PlainHolder(View itemView) {
            super(itemView);
        }
    }
}
