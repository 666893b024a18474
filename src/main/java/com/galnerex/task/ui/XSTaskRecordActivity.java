/*
 * Shows the finished-task records through FinishWorkPresenter. getData, pull to refresh and the
 * load-more listener all go through requestRecords, which records in refreshing whether the
 * answering page replaces the rows or is appended. The presenter then calls showFinishWorkList
 * with the page, then stopRefreshing or hideLoading to end the spinner and settle the footer or
 * placeholder. It calls showWorkScore for one record whose score came later.
 */
package com.galnerex.task.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.LoadMoreListener;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.WorkRecordRenderer;
import com.galnerex.task.ui.adapter.item.WorkRecordAdapter;
import com.galnerex.task.ui.presenter.FinishWorkPresenter;
import com.galnerex.task.ui.view.FinishWorkView;

import java.util.HashMap;

/**
 * 作业记录: the finished tasks of the user's class, page by page, with pull to refresh. A record
 * still being scored shows its countdown until the presenter's poll brings its score. Tapping a
 * record opens its detail, or the school report of a mock exam.
 */
@Route(path = "/task/activity_task_record")
public class XSTaskRecordActivity extends XSBaseActivity
        implements LoadMoreListener.OnLoadMoreListener, FinishWorkView {

    private SToolBar toolBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WorkRecordAdapter adapter;
    private LoadMoreListener loadMoreHelper;
    /**
     * Set while a first page is requested, so the page that answers replaces the rows.
     */
    private boolean refreshing;

    @Override
    public XSCommonPresenter getPresenter() {
        return new FinishWorkPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    /**
     * The list screen of the practice records has the same views: a toolbar, a refresh layout and
     * a list.
     */
    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xspractice_record;
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
        toolBar.setCenterTxt("作业记录");
        // Rows are bound by the delegate registered for their class, so only
        // XSFinishWorkList.DataBean rows have a renderer here.
        adapter = new WorkRecordAdapter();
        HashMap<Class, ItemDelegate> itemDelegates = new HashMap<>();
        itemDelegates.put(XSFinishWorkList.DataBean.class, new WorkRecordRenderer());
        adapter.addItemDelegate(itemDelegates);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The footer stays hidden until a page with rows arrives; stopRefreshing decides whether
        // it shows.
        loadMoreHelper = LoadMoreListener.attach(this, recyclerView);
        loadMoreHelper.wrapAdapter(recyclerView, adapter);
        loadMoreHelper.hideFooter();
        refreshLayout.setColorSchemeResources(R.color.ssound_colorPrimary);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> finish());
        // A pull asks for a first page, so the page that answers replaces the rows instead of
        // appending to them.
        refreshLayout.setOnRefreshListener(() -> requestRecords(true));
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View itemView, BaseListAdapter.BaseViewHolder holder, Object data, int position) {
                // The listener is typed to Object; taps on rows of any other class do nothing.
                if (data instanceof XSFinishWorkList.DataBean) {
                    openRecord((XSFinishWorkList.DataBean) data);
                }
            }

            @Override
            public void onLongClick(View itemView, BaseListAdapter.BaseViewHolder holder, Object data, int position) {
            }
        });
    }

    @Override
    public void getData() {
        // Setting the spinner by hand does not fire the refresh listener, so the first page is
        // requested directly as well.
        refreshLayout.setRefreshing(true);
        requestRecords(true);
    }

    /**
     * The cast below needs getPresenter to return a FinishWorkPresenter.
     */
    private void requestRecords(boolean isRefresh) {
        refreshing = isRefresh;
        ((FinishWorkPresenter) mCoreHandler).loadFinishWorkList(isRefresh);
    }

    /**
     * A task record (pager id "0") opens its detail; a mock exam opens its school report.
     */
    private void openRecord(XSFinishWorkList.DataBean item) {
        // An empty pager id counts as "0", a task record; any other value, such as "12", opens the
        // school report.
        if (TextUtils.isEmpty(item.pagerId) || TextUtils.equals("0", item.pagerId)) {
            AppRouter.getInstance().openTaskRecordDetail(item.id);
        } else {
            AppRouter.getInstance().openSchoolReport(this, item.id, false, new RouteLostCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    // Runs when the school report's route cannot be found, and tells the user with
                    // a toast.
                    super.onLost(postcard);
                    ToastUtils.showShort("未安装模考模块");
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        requestRecords(false);
    }

    @Override
    public void showFinishWorkList(XSFinishWorkList data) {
        // The flag was set by the request that this page answers; a load-more page leaves the
        // shown rows in place.
        if (refreshing) {
            adapter.clear();
        }
        adapter.hideState();
        adapter.addAll(data.data);
        // The empty state depends on the total row count, so an empty load-more page after earlier
        // rows shows nothing new.
        if (adapter.getDataCount() <= 0) {
            adapter.showEmptyState();
        }
    }

    @Override
    public void showWorkScore(XSFinishWorkList.DataBean item) {
        // Only the polled record's row changes; the rest of the list keeps its position.
        adapter.refreshItem(item);
    }

    /**
     * Ends the spinner and the footer's loading; with no rows the empty or no-network state shows.
     */
    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        // With rows, the footer shows that loading has finished; with none, it is hidden so that
        // only the placeholder shows.
        if (adapter.getDataCount() > 0) {
            loadMoreHelper.showFooter();
            loadMoreHelper.showLoadComplete();
        } else {
            loadMoreHelper.hideFooter();
        }
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
        if (adapter.getDataCount() <= 0) {
            // With no rows, the fast network check chooses between the empty placeholder and the
            // no-network one.
            if (XSNetUtils.isNetAvailableFast()) {
                adapter.showEmptyState();
            } else {
                adapter.showNoNet();
            }
        }
    }
}
