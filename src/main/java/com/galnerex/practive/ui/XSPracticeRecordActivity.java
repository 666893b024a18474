/*
 * Lists the user's practice records with pull-to-refresh and paged loading. onInitView wires the
 * adapter with a PracticeRecordDelegate for record items and a LoadMoreListener around it;
 * getData, pull-to-refresh and onLoadMore all go through requestRecords, which sets the footer and
 * asks PracticeRecordPresenter for a refresh or the next page. The presenter replies through
 * showRecords, showEmptyRecords or hideRecords, and the loadMoreHelper field is shared between the
 * request and reply paths.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.LoadMoreListener;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeRecordAdapter;
import com.galnerex.practive.adapter.delegate.PracticeRecordDelegate;
import com.galnerex.practive.presenter.PracticeRecordPresenter;
import com.galnerex.practive.ui.practice.PracticeRecordView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XSPracticeRecordActivity extends XSBaseActivity
        implements LoadMoreListener.OnLoadMoreListener, PracticeRecordView {
    public int[] colorSchemes = new int[]{
            R.color.ssound_colorPrimary,
    };
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SToolBar toolBar;
    private PracticeRecordAdapter recordAdapter;
    /**
     * Created in onInitView; requestRecords and the reply callbacks use it, so they rely on
     * onInitView having run first.
     */
    private LoadMoreListener loadMoreHelper;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Takes no extras; the screen loads its records without any input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, XSPracticeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xspractice_record;
    }

    public PracticeRecordPresenter createPresenter() {
        return new PracticeRecordPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        recordAdapter = new PracticeRecordAdapter();

        HashMap<Class, ItemDelegate> itemDelegates = new HashMap<>();
        itemDelegates.put(PracticeRecordEntity.PracticeRecordItemBean.class, new PracticeRecordDelegate());
        recordAdapter.addItemDelegate(itemDelegates);

        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setLayoutOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recordAdapter);
        // This activity is passed to attach as the load-more callback, so onLoadMore below is what
        // requests each next page.
        loadMoreHelper = LoadMoreListener.attach(this, recyclerView);
        loadMoreHelper.wrapAdapter(recyclerView, recordAdapter);
        refreshLayout.setColorSchemeResources(colorSchemes);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRecords(true);
            }
        });
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View lettView) {
                finish();
            }
        });
    }

    @Override
    public void getData() {
        requestRecords(true);
    }

    /**
     * A refresh hides the footer; a next-page request shows it with its loading indicator. The
     * flag goes on to the presenter so the reply in showRecords knows whether to restart or
     * append.
     */
    private void requestRecords(boolean isRefresh) {
        if (isRefresh) {
            loadMoreHelper.hideFooter();
        } else {
            loadMoreHelper.showFooter();
            loadMoreHelper.showLoading();
        }
        ((PracticeRecordPresenter) mCoreHandler).loadRecords(isRefresh);
    }

    @Override
    public void onLoadMore() {
        requestRecords(false);
    }

    @Override
    public void showRecords(boolean isRefresh, List<PracticeRecordEntity.PracticeRecordItemBean> recordList) {
        // With isRefresh true the old rows are cleared first, so a refresh replaces the list;
        // otherwise the page is appended. Example: 20 rows plus a 10-row page give 30 rows, while
        // a refresh returning 10 leaves 10.
        if (isRefresh) {
            recordAdapter.clear();
        }
        // Any empty or no-network state shown earlier by hideRecords is cleared before the new
        // rows are added.
        recordAdapter.hideState();
        recordAdapter.addAll(recordList);
    }

    @Override
    public void showEmptyRecords() {
        // Stops the refresh spinner and shows the footer in its load-complete state.
        refreshLayout.setRefreshing(false);
        loadMoreHelper.showLoadComplete();
        loadMoreHelper.showFooter();
    }

    @Override
    public void hideRecords() {
        // Acts only when the adapter holds no rows, so existing rows stay visible; it then shows
        // the empty state when a network is available and the no-network state otherwise.
        if (recordAdapter.getDataCount() <= 0) {
            if (XSNetUtils.isNetAvailableFast()) {
                recordAdapter.showEmptyState();
            } else {
                recordAdapter.showNoNet();
            }
        }
    }
}
