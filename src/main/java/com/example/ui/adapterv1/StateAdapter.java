/*
 * Adds three placeholder states, loading, empty and no network, each shown as a single row bound
 * by its own delegate, on top of the empty-state adapter. A state field picks the branch in
 * getItemCount, getItemViewType and onBindViewHolder; any value that is not a placeholder state
 * falls through to the parent's behaviour. initPlaceholders builds all three placeholders and
 * starts in the loading state, and adds then move the adapter to normal or empty before the data
 * is appended.
 */
package com.example.ui.adapterv1;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.R;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;

import java.util.List;

/**
 * Description: *空数据
 * 网络加载出错
 * 加载布局
 */

public class StateAdapter extends EmptyStateAdapter {


    private static final int STATE_FIRSTLOADING = 0X001;
    private static final int STATE_EMPTY = 0X002;
    private static final int STATE_NONET = 0X003;
    private static final int STATE_NORMAL = 0X004;
    /**
     * Starts at 0, which matches no state constant, so until a state is set the adapter behaves as
     * the parent does.
     */
    private int state;
    protected Pair<?, ? extends ItemDelegate> emptyPair;
    protected Pair<?, ? extends ItemDelegate> noNetPair;
    protected Pair<?, ? extends ItemDelegate> loadingPair;
    private int loadingLayoutId;
    private int noNetLayoutId;
    protected int emptyLayoutId;

    public void setEmptyPair(Pair<?, ? extends ItemDelegate> pair) {
        emptyPair = pair;
    }

    public void setLoadingPair(Pair<?, ? extends ItemDelegate> pair) {
        loadingPair = pair;
    }

    public void setNoNetPair(Pair<?, ? extends ItemDelegate> pair) {
        noNetPair = pair;
    }


    public void initPlaceholders() {
        EmptyInfo emptyInfo = new EmptyInfo();
        EmptyItem empty = EmptyItem.createNormalRecordRecordEmpty();
        emptyInfo.textRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyInfo, EmptyItem> emptyPair = Pair.create(emptyInfo, empty);
        // The layout ids recorded here double as view types, which the base adapter inflates
        // directly.
        emptyLayoutId = empty.getLayout();
        setEmptyPair(emptyPair);


        EmptyInfo info = new EmptyInfo();
        EmptyItem errorEmpty = EmptyItem.createNoNetEmpty();
        info.textRes = R.string.ssound_txt_tips_no_net;
        Pair<EmptyInfo, EmptyItem> errorPair = Pair.create(info, errorEmpty);
        setNoNetPair(errorPair);
        noNetLayoutId = errorEmpty.getLayout();

        EmptyInfo loadingEmptyInfo = new EmptyInfo();
        EmptyItem loadingItem = EmptyItem.createLoading();
        loadingEmptyInfo.textRes = R.string.ssound_txt_tips_no_net;
        setLoadingPair(Pair.create(loadingEmptyInfo, loadingItem));
        loadingLayoutId = loadingItem.getLayout();

        // Only sets the state; no notification is sent, so a list already on screen is not redrawn
        // by this call.
        showLoading();
    }


    @Override
    public void addAll(List list) {
        // The state is decided before the data goes in: a non-empty batch switches to normal, and
        // an empty batch on an empty list shows the empty state.
        if (!list.isEmpty()) {
            hideState();
        } else if (mTList.isEmpty()) {
            showEmptyState();
        }
        super.addAll(list);
    }

    @Override
    public void add(Object o) {
        // A non-null item switches to normal before it is appended.
        if (o != null) {
            hideState();
        } else if (mTList.isEmpty()) {
            showEmptyState();
        }
        super.add(o);
    }

    @Override
    public void add(Object item, int position) {
        super.add(item, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (state) {
            case STATE_FIRSTLOADING:
                checkPlaceholders();
                Object o = loadingPair.first;
                ItemDelegate loadingDelegate = loadingPair.second;
                // The pair's first value is the item passed to its delegate.
                loadingDelegate.handlerWayForItem(o, holder, position);
                break;
            case STATE_EMPTY:
                checkPlaceholders();
                emptyPair.second.handlerWayForItem(emptyPair.first, holder, position);
                break;
            case STATE_NONET:
                checkPlaceholders();
                noNetPair.second.handlerWayForItem(noNetPair.first, holder, position);
                break;
            default:
                super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void showLoading() {
        setState(STATE_FIRSTLOADING);
    }

    public void showEmptyState() {
        // This and showNoNet act only on an empty list, so these two never replace loaded data;
        // they redraw everything because the row count changes to 1.
        if (mTList.isEmpty()) {
            setState(STATE_EMPTY);
            notifyDataSetChanged();
        }
    }

    public void showNoNet() {
        if (mTList.isEmpty()) {
            setState(STATE_NONET);
            notifyDataSetChanged();
        }
    }

    public void hideState() {
        // No notification here; the add that follows announces the inserted rows.
        setState(STATE_NORMAL);
    }


    private void setState(int currentState) {
        if (state != currentState) {
            state = currentState;
        }
    }

    public int getDataCount() {
        return mTList.size();
    }

    @Override
    public int getItemCount() {
        switch (state) {
            case STATE_FIRSTLOADING:
            case STATE_EMPTY:
            case STATE_NONET:
                checkPlaceholders();
                // Any placeholder state shows exactly one row regardless of the list.
                return 1;
            default:
                return super.getItemCount();
        }
    }

    /**
     * All three placeholders must be set even to show just one of them, or an
     * IllegalArgumentException is thrown.
     */
    private void checkPlaceholders() {
        if (emptyPair == null) {
            throw new IllegalArgumentException("ErrorEmpty must be not null!");
        } else if (noNetPair == null) {
            throw new IllegalArgumentException(" ErrorNoNet must be not null!");
        } else if (loadingPair == null) {
            throw new IllegalArgumentException(" Loading must be not null!");
        }

    }

    @Override
    public int getItemViewType(int position) {
        int layout;
        switch (state) {
            case STATE_FIRSTLOADING:
                checkPlaceholders();
                // Placeholder view types are layout ids, so each state inflates its own layout in
                // the base onCreateViewHolder.
                layout = loadingLayoutId;
                break;
            case STATE_EMPTY:
                checkPlaceholders();
                layout = emptyLayoutId;
                break;
            case STATE_NONET:
                checkPlaceholders();
                layout = noNetLayoutId;
                break;
            default:
                layout = super.getItemViewType(position);
        }
        return layout;
    }
}
