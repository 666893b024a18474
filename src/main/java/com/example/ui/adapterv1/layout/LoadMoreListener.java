/*
 * Watches a RecyclerView's scroll state and asks an OnLoadMoreListener for more data when the last
 * visible item is within three of the end. A loading flag gates the request: showLoading sets it
 * and showLoadComplete clears it, so the caller must call showLoadComplete after each load before
 * another can start. A footer with a spinner and text is inflated when the callback is an Activity
 * or Fragment, and the two show methods update it. wrapAdapter puts the list adapter inside a
 * HeaderFooterAdapter and registers this listener.
 */
package com.example.ui.adapterv1.layout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.adapterv1.HeaderFooterAdapter;

public class LoadMoreListener extends RecyclerView.OnScrollListener {
    private View loadingView;
    private View footerView;
    private TextView loadingText;
    private OnLoadMoreListener callback;
    private HeaderFooterAdapter footerAdapter;
    /**
     * True while a load is in progress. It starts true when a footer was built, because
     * buildFooterView calls showLoading, so the first request waits for showLoadComplete.
     */
    private boolean loading;
    private Context context;

    /**
     * The footer is built only when the callback is an Activity or a Fragment. Otherwise footerView,
     * loadingView and loadingText stay null, and showFooter and hideFooter must not be called.
     */
    private LoadMoreListener(OnLoadMoreListener callback, RecyclerView recyclerView) {
        this.callback = callback;
        // This local shadows the context field, which stays null until attach sets it.
        Context context = null;
        if (callback instanceof Activity) {
            context = (Context) callback;
        } else if (callback instanceof Fragment) {
            context = ((Fragment) callback).getActivity();
        }
        if (context != null) {
            footerView = buildFooterView(context, recyclerView);
        }
    }

    public static LoadMoreListener attach(OnLoadMoreListener callback, RecyclerView recyclerView) {
        LoadMoreListener loadMoreListener = new LoadMoreListener(callback, recyclerView);
        if (callback instanceof Activity) {
            loadMoreListener.context = (Context) callback;
        } else if (callback instanceof Fragment) {
            loadMoreListener.context = ((Fragment) callback).getActivity();
        }
        return loadMoreListener;
    }

    /** Same as attach. */
    public static LoadMoreListener createFooterView(OnLoadMoreListener callback, RecyclerView recyclerView) {
        return attach(callback, recyclerView);
    }

    private View buildFooterView(Context context, RecyclerView recyclerView) {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ssound_adapter_layout_common_footer, recyclerView, false);
        loadingView = root.findViewById(R.id.id_adapter_footer_loading);
        loadingText = (TextView) root.findViewById(R.id.id_adapter_footer_text);
        showLoading();
        return root;
    }

    public void wrapAdapter(RecyclerView v, RecyclerView.Adapter adapter) {
        // When the adapter is null or already a HeaderFooterAdapter, nothing is wrapped and this
        // listener is not added, so this call sets up no load-more.
        if (adapter != null && !(adapter instanceof HeaderFooterAdapter)) {
            footerAdapter = new HeaderFooterAdapter(adapter);
            v.swapAdapter(footerAdapter, true);
            v.addOnScrollListener(this);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            // Runs on every scroll state change. Example: with 20 items and the last visible at
            // position 17, 17 + 3 >= 20, so showLoading sets the flag before onLoadMore is called,
            // which stops a second call on the next state change.
            if (!loading && totalItemCount > 0 && visibleItemCount > 0) {
                int threshold = 3;
                if (lastVisibleItemPosition + threshold >= totalItemCount) {
                    showLoading();
                    callback.onLoadMore();
                }
            }
        }

    }


    /**
     * The flag is set before the null check, so gating works even without a footer.
     */
    public void showLoading() {
        loading = true;
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.ssound_txt_adapter_loading);
    }

    public void showLoadComplete() {
        loading = false;
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        loadingText.setText(R.string.ssound_txt_adapter_loading_full_complete);
    }

    public void showFooter() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
