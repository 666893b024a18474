/*
 * Shows the items of an interactive task and passes every user action to a TaskDetailPresenter
 * that is built from the launching intent. onInitView picks the item delegate, the layout manager
 * and the submit/background visibility from the presenter's lesson mode, then starts in the
 * loading state. getData asks the presenter to load, and the InteractiveView methods below are the
 * callbacks that show results, dialogs and errors. Reloads can come from a swipe, a retry view, a
 * new intent or an event bus event. The forced variant sets auto-open-first on the presenter
 * before reloading.
 */
package com.galnerex.interactive.ui.interactive;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.DownloadProgressDialog;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.InteractiveAdapter;
import com.galnerex.interactive.ui.adapter.InteractiveItem;
import com.galnerex.interactive.ui.adapter.InteractiveWorkData;
import com.galnerex.interactive.ui.adapter.PracticeItemHandler;
import com.galnerex.interactive.ui.adapter.ScoreItemHandler;
import com.galnerex.interactive.ui.presenter.TaskDetailPresenter;
import com.galnerex.interactive.ui.view.InteractiveView;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：课堂互动
 */
@Route(path = "/interactive/activity_interactive_task")
public class InteractiveActivity extends XSBaseActivity implements SwipeRefreshLayout.OnRefreshListener, InteractiveView {
    private static final String TAG = InteractiveActivity.class.getSimpleName();
    private SToolBar toolBar;
    private SwipeRefreshLayout refreshLayout;
    private InteractiveAdapter adapter;
    private View contentLayout;
    private View submitButton;
    private View loadingView;
    private View noNetLayout;
    private boolean requireDialogShown;
    private DownloadProgressDialog progressDialog;
    private LoadingDialog2 deleteDialog;

    /**
     * Builds a new TaskDetailPresenter on every call; all other code casts mCoreHandler to
     * TaskDetailPresenter, so this must keep returning that type.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getOperationalView();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_interactive;
    }

    /**
     * The launching intent is handed over so the presenter can read its extras.
     */
    public TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter(getIntent());
    }

    /**
     * The activity itself serves as the InteractiveView the presenter reports to.
     */
    public InteractiveView getOperationalView() {
        return this;
    }

    @Override
    public void onInitView() {
        loadingView = findViewById(R.id.loading_view);
        noNetLayout = findViewById(R.id.no_net_layout);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        contentLayout = findViewById(R.id.contentRl);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
        submitButton = findViewById(R.id.id_interactive_btn_submit);
        toolBar.setLeftClickListener(view -> onBackPressed());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.ssound_colorPrimary));
        adapter = new InteractiveAdapter();
        // Only InteractiveItem has a delegate, so the adapter is expected to hold only that class.
        HashMap<Class, ItemDelegate> itemDelegateMap = new HashMap<>();
        // Lesson mode is read once here, so it must already be known from the intent when the view
        // is built: practice cells in a two-column grid, score rows in a single list.
        ItemDelegate itemHandler = ((TaskDetailPresenter) mCoreHandler).isLessonMode() ? new PracticeItemHandler()
                : new ScoreItemHandler();
        itemDelegateMap.put(InteractiveItem.class, itemHandler);
        adapter.addItemDelegate(itemDelegateMap);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = ((TaskDetailPresenter) mCoreHandler).isLessonMode()
                ? new WrapperGridLayoutManager(this, 2)
                : new WrapperLinerLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseListAdapter.BaseViewHolder viewHolder, Object s, int adapterPosition) {
                // Repeated taps in quick succession are ignored, so one item is not opened twice.
                if (!XSScreenUtils.isFastClick()) {
                    // The item action runs inside the callback given to the RECORD_AUDIO
                    // permission request, not directly on the tap.
                    PermissionHelp.with(InteractiveActivity.this)
                            .permissions(Manifest.permission.RECORD_AUDIO)
                            .request(() -> {
                                if (s instanceof InteractiveItem) {
                                    // Finished items go to startItem, the same call the
                                    // mobile-data download confirmation makes; unfinished ones go
                                    // to openItem.
                                    if (((InteractiveItem) s).finished) {
                                        ((TaskDetailPresenter) mCoreHandler).startItem((InteractiveItem) s);
                                    } else {
                                        ((TaskDetailPresenter) mCoreHandler).openItem((InteractiveItem) s);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onLongClick(View view, BaseListAdapter.BaseViewHolder viewHolder, Object s, int adapterPosition) {
            }
        });
        // The text_fresh_homework view reuses the swipe path, so it shows the spinner as well.
        findViewById(R.id.text_fresh_homework).setOnClickListener(view -> onRefresh());
        submitButton.setOnClickListener(view -> ((TaskDetailPresenter) mCoreHandler).submitWork());
        // Both dialogs are created once and reused by the show and dismiss callbacks below.
        progressDialog = new DownloadProgressDialog(this);
        deleteDialog = DialogFactory.createCustomDialog(this);
        // Must run after the views are found, because it changes contentLayout's background.
        updateSubmitAndBackground();
        // Starts on the loading view; showHomeworkData or showEmptyState moves it on.
        showLoadingState();
    }

    @Override
    public void onInitListener() {
    }

    @Override
    public void getData() {
        ((TaskDetailPresenter) mCoreHandler).load();
    }

    /**
     * loading视图
     */
    private void showLoadingState() {
        setViewState(0);
    }

    /**
     * 视图状态
     *
     * @param viewState 0:loading 1:无网 2:正常加载数据成功
     */
    private void setViewState(int viewState) {
        // Shows exactly one view for 0, 1 or 2; any other value hides all three.
        loadingView.setVisibility(viewState == 0 ? View.VISIBLE : View.GONE);
        noNetLayout.setVisibility(viewState == 1 ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(viewState == 2 ? View.VISIBLE : View.GONE);
    }

    private void updateSubmitAndBackground() {
        // In lesson mode the submit bar and background image are hidden and the content gets a
        // flat color.
        findViewById(R.id.id_interactive_fl_submit).setVisibility(((TaskDetailPresenter) mCoreHandler).isLessonMode() ? View.GONE : View.VISIBLE);
        findViewById(R.id.bgIv).setVisibility(((TaskDetailPresenter) mCoreHandler).isLessonMode() ? View.GONE : View.VISIBLE);
        if (((TaskDetailPresenter) mCoreHandler).isLessonMode()) {
            contentLayout.setBackgroundColor(ResourceUtils.getColor(R.color.ssound_color_f9f9f9));
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on by hand because onRefresh is also called from code, not only by
        // a swipe; stopRefreshing turns it off.
        refreshLayout.setRefreshing(true);
        ((TaskDetailPresenter) mCoreHandler).load();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Log.d(TAG, "onNewIntent() called with: intent = [" + intent + "]");
            String itemType = intent.getStringExtra("xs_parcelable_role_play_cmd_continue");
            String resultId = intent.getStringExtra("task_detail.result_id");
            // The result id is passed to the presenter before any refresh below, so that reload
            // already uses it.
            if (!TextUtils.isEmpty(resultId)) {
                ((TaskDetailPresenter) mCoreHandler).setResultId(resultId);
            }
            if (!TextUtils.isEmpty(itemType)) {
                switch (itemType) {
                    // The first command value forces a reload that auto-opens the first item, the
                    // second does a plain reload, and any other value is ignored.
                    case "xs_parcelable_role_play_cmd_continue_value"://刷新作业数据
                        refreshForcibly();
                        break;
                    case "xs_parcelable_role_play_cmd_continue_value_1":
                        onRefresh();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Event 70000015 reloads without showing the spinner, 70000101 forces a reload, and
        // 70000102 does a plain reload.
        switch (event.eventType) {
            case 70000015:
                ((TaskDetailPresenter) mCoreHandler).load();
                break;
            case 70000101:
                refreshForcibly();
                break;
            case 70000102:
                refreshFromEvent();
                break;
            default:
                break;
        }
    }

    /**
     * 强制刷新数据
     */
    private void refreshForcibly() {
        ((TaskDetailPresenter) mCoreHandler).setAutoOpenFirst(true);
        // The auto-open flag is set before this reload starts, so the load that follows can act on
        // it.
        onRefresh();
    }

    /**
     * 从事件同步过来的刷新
     */
    private void refreshFromEvent() {
        // Same as a swipe refresh; kept separate so event-driven reloads have their own entry
        // point.
        onRefresh();
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showHomeworkData(InteractiveWorkData workData) {
        // The content view is shown even when workData is null; then the list is just cleared.
        setViewState(2);
        if (workData != null) {
            toolBar.setCenterTxt(workData.title);
            List<InteractiveItem> list = workData.items;
            // A non-empty list replaces the old items. An empty list keeps the old items and only
            // shows a toast.
            if (ListUtils.isNotEmpty(list)) {
                adapter.clear();
                adapter.hideState();
                adapter.addAll(list);
            } else {
                ToastUtils.showCenterToast("暂无数据,到别处看看吧");
            }
        } else {
            adapter.clear();
            adapter.hideState();
        }

    }

    @Override
    public void showLoadingDialog() {
        progressDialog.show();
        // The listener is set on every show and fires on any dismissal, including
        // dismissLoadingDialog, so closing the dialog always asks the presenter to cancel
        // downloads.
        progressDialog.setOnDismissListener(dialog -> ((TaskDetailPresenter) mCoreHandler).cancelDownloads());
    }

    @Override
    public void showAudioDownloadError() {
        ToastUtils.showCenterToast("音频下载失败");
    }

    @Override
    public void showProgressMessage(String msg) {
        progressDialog.setMessage(msg);
    }

    @Override
    public void dismissLoadingDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void showStorageInsufficient() {
        XSDialogUtils.showNoEnoghStorageSpaceDialog(this);
    }

    @Override
    public void showDownloadConfirm(InteractiveItem interactiveItem) {
        // Cannot be cancelled. Continue dismisses the dialog and starts the item anyway; Cancel
        // only dismisses it.
        DialogFactory.createDownloadDialog(this)
                .setCancelable(false)
                .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveText(R.string.ssound_txt_download_continue)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    ((TaskDetailPresenter) mCoreHandler).startItem(interactiveItem);
                })
                .setMessage("当前是非WiFi网络！")
                .setDescription("是否使用流量继续下载？")
                .build().show();
    }

    @Override
    public void showNoNetToast() {
        ToastUtils.showCenterToast(ResourceUtils.formatString(R.string.ssound_no_net));
    }

    @Override
    public void showDeleteProgress() {
        deleteDialog.show();
    }

    @Override
    public void dismissDeleteProgress() {
        deleteDialog.dismiss();
    }

    @Override
    public void showDeleteDialogSafely() {
        // Posted to the main thread, so the presenter may call this from a worker thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showRedoDialog(String refReading) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, refReading));
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        submitButton.setEnabled(enable);
    }

    @Override
    public void onSubmitSuccess(String resultId) {
        // Opens the record detail for the new result, posts event 70000104, then closes other
        // activities with finishAllExceptMainAndRecordDetail.
        AppRouter.getInstance().openTaskRecordDetail(resultId);
        EventBusManager.getInstance().post(
                new EventBusManager.MessageEvent(70000104));
        XSActivityManager.singleInstance().finishAllExceptMainAndRecordDetail();
    }

    @Override
    public void showRequireDialog(String submitRequireAudio, String submitRequireText) {
        // requireDialogShown is never reset, so this dialog appears at most once for each activity
        // instance.
        if (!requireDialogShown) {
            requireDialogShown = true;
            XSDialogUtils.showWorkRequireDialog(this, submitRequireAudio, submitRequireText);
        }
    }

    @Override
    public void showEmptyState() {
        // With a network the view state is left unchanged and only a toast is shown; without one
        // the no-network layout replaces the loading or content view.
        if (XSNetUtils.isNetAvailableFast()) {
            ToastUtils.showCenterToast("暂无内容");
        } else {
            setViewState(1);
        }
    }
}
