package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.recycler.adapter.base.LoadMoreAdapter;
import com.galnerex.widget.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 配音各列表的共同部分：可加一个头部和一个尾部视图，分页加载（每页的数据到了再要下一页），
 * 按刷新状态替换或追加数据（3 为加载更多，其余为刷新）。
 */
abstract class DubbingBaseAdapter<T> extends LoadMoreAdapter<T, RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1001;
    private static final int TYPE_FOOTER = 1002;
    private static final int TYPE_ITEM = 1003;

    protected final Context mContext;
    private View mHeaderView;
    private View mFooterView;
    private BaseRecyclerAdapter.LoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreOpen;
    /**
     * The data size at the last load-more request; the next request waits for more rows.
     */
    private int mRequestedAtSize = -1;

    DubbingBaseAdapter(Context context, List<T> data) {
        super(context, 0, data);
        this.mContext = context;
    }

    /**
     * A plain holder for the row view built by the subclass.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A row of lines one under another; convert fills it.
     */
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(16), dp(10), dp(16), dp(10));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    /**
     * One line of text in the given size (sp) and colour.
     */
    protected TextView text(String value, int sp, int color) {
        TextView view = new TextView(mContext);
        view.setText(value == null ? "" : value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    /**
     * Rows are built by createItemHolder (there is no row layout); a given view gets a plain holder.
     */
    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView) {
        return new RowHolder(itemView);
    }

    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterView = footer;
        notifyDataSetChanged();
    }

    public void openLoadMore(boolean open) {
        mLoadMoreOpen = open;
    }

    @Override
    public void setOnLoadMoreListener(BaseRecyclerAdapter.LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * A page arrived: state 3 (load more) appends it, any other state replaces the rows. An empty
     * page ends loading more until the next refresh.
     */
    @Override
    public void refreshUIAccordingToTheCorrectState(int refreshState, List<T> list, RecyclerView recyclerView) {
        if (refreshState != 3) {
            mData.clear();
            mRequestedAtSize = -1;
        }
        if (list == null || list.isEmpty()) {
            mRequestedAtSize = Integer.MAX_VALUE;
        } else {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A page failed: the rows stay; loading more waits for the next refresh.
     */
    @Override
    public void refreshUIAccordingToTheErrorState(int refreshState) {
        mRequestedAtSize = Integer.MAX_VALUE;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RowHolder(detach(mHeaderView));
        }
        if (viewType == TYPE_FOOTER) {
            return new RowHolder(detach(mFooterView));
        }
        return createItemHolder(parent);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        int dataPosition = position - headerCount();
        super.onBindViewHolder(holder, dataPosition);
        if (mLoadMoreOpen && mLoadMoreListener != null && dataPosition == mData.size() - 1
                && mRequestedAtSize < mData.size()) {
            mRequestedAtSize = mData.size();
            mLoadMoreListener.onLoadMoreRequested();
        }
    }

    protected int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
