/*
 * Task list screen for unfinished work. It shows started tasks in a paged, pull-to-refresh
 * RecyclerView, a bar that opens the not-started tasks, a tip for uploads still pending in
 * MockReUploadHelper, and a banner that counts successful uploads. initView defers all view
 * binding to onBaseInfoComplete, which wires the views and asks TaskListPresenter for the first
 * data. The presenter answers through the UnFinishWorkView callbacks, while refresh and load-more
 * gestures, event-bus messages and push entities call back into it. The banner shares uploadCount
 * and the handler: each success restarts a 4 s timer whose message slides the banner out.
 */
package com.galnerex.task.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.layout.LoadMoreListener;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.statusbar.StatusBarLayout;
import com.example.ui.widget.XSSwipeRefreshLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.common.AppRouter;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.items.TaskNotStartedData;
import com.galnerex.task.ui.adapter.items.TaskTimeLabel;
import com.galnerex.task.ui.adapter.item.NoClassListAdapter;
import com.galnerex.task.ui.adapter.item.TaskEmptyRenderer;
import com.galnerex.task.ui.adapter.item.TaskItemRenderer;
import com.galnerex.task.ui.presenter.TaskListPresenter;
import com.galnerex.task.ui.view.UnFinishWorkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XSTaskWorkFragment extends XSCommonFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener.OnLoadMoreListener,
        UnFinishWorkView {

    /**
     * Set in onAttach and used as the context for MockReUploadHelper and for push routing.
     */
    Context context;

    SToolBar toolBar;

    SimpleDraweeView compositionImage;

    XSSwipeRefreshLayout refreshLayout;
    TextView errorTipView;
    /**
     * Time of the last accepted click on the error tip, used to ignore repeat taps within one
     * second.
     */
    private long lastClickTime;
    TextView successTipView;
    ViewGroup notCompleteLayout;

    RecyclerView recyclerView;
    LoadMoreListener layoutHelper;
    NoClassListAdapter taskAdapter;
    WrapperLinerLayoutManager layoutManager;


    View statusLayout;
    View loadingView;
    View refreshContainer;

    /**
     * Slide duration in ms for the banner, used by both the show and the hide animation.
     */
    private long animDuration = 500;
    /**
     * How long in ms the banner stays after the most recent success before it slides out.
     */
    private long tipDisplayDuration = 4000;
    /**
     * Successful uploads counted since the banner last appeared. The count is shown in its text
     * and reset when the banner finishes hiding or the view is destroyed.
     */
    private int uploadCount;
    /**
     * Any message on this handler hides the banner. This class only posts what = 100, delayed by
     * tipDisplayDuration.
     */
    private Handler handler = new Handler(message -> {
        hideUploadTip();
        return true;
    });

    /**
     * Each call builds a new TaskListPresenter through createPresenter.
     */
    @Override
    protected XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getUIOperationalImpl();
    }

    protected TaskListPresenter createPresenter() {
        return new TaskListPresenter();
    }

    public UnFinishWorkView getUIOperationalImpl() {
        return this;
    }

    public static XSTaskWorkFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag goes into the arguments bundle so it survives fragment recreation.
     * onBaseInfoComplete reads it to show or hide the toolbar's back view.
     */
    public static XSTaskWorkFragment newInstance(boolean isDisplayAsHome) {
        XSTaskWorkFragment fragment = new XSTaskWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDisplayHomeAsUpEnabled", isDisplayAsHome);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Returns the base class's view wrapped by StatusBarLayout.wrapWithStatusBar instead of the
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return StatusBarLayout.wrapWithStatusBar(getContext(), view);
    }

    @Override
    public void onDestroyView() {
        // Drops any pending hide message so hideUploadTip cannot touch the banner after the views
        // are gone, and restarts the counter for the next view.
        handler.removeMessages(100);
        uploadCount = 0;
        super.onDestroyView();
    }


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_layout_task;
    }

    @Override
    protected void initView() {
        // Binding is deferred: a BaseInfoCompleteListener is built around this fragment, and
        // AppConfigHelper is asked to make sure the user info exists first.
        AppConfigHelper.instance().makeSureUserInfoExist(BaseInfoCompleteListener.create(this));
    }

    /**
     * Runs once the user's info is there, whatever the result code.
     */
    void onBaseInfoComplete(int state) {
            // state is never read, so every outcome binds the same views and starts the same
            // loads.
            toolBar = (SToolBar) fIb(R.id.id_task_work_tool_bar);
            compositionImage = (SimpleDraweeView) fIb(R.id.ivComposition);
            refreshLayout = (XSSwipeRefreshLayout) fIb(R.id.id_task_refresh_swf);
            errorTipView = (TextView) fIb(R.id.errorTipTv);
            successTipView = (TextView) fIb(R.id.successTv);
            notCompleteLayout = (ViewGroup) fIb(R.id.id_task_not_complete_layout);
            recyclerView = (RecyclerView) fIb(R.id.id_task_work_recycle_view);
            statusLayout = fIb(R.id.id_status_layout);
            loadingView = fIb(R.id.loading_view);
            refreshContainer = fIb(R.id.rv_refresh_layout);
            Bundle arguments = getArguments();
            // With no arguments the back view stays hidden. INVISIBLE keeps its space in the
            // toolbar.
            boolean isDisplayHomeAsUp = arguments != null ? arguments.getBoolean("isDisplayHomeAsUpEnabled") : false;
            toolBar.getLeftView().setVisibility(isDisplayHomeAsUp ? View.VISIBLE : View.INVISIBLE);
            toolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            // The right-hand record button stays hidden until showStartedList delivers data.
            toolBar.setRightClickListener(view -> AppRouter.getInstance().openTaskRecord());
            toolBar.setRightVisibility(View.GONE);
            compositionImage.setOnClickListener(view -> AppRouter.getInstance().openCompositionCorrect());
            ImageLoader.getInstance().loadImage(compositionImage, R.drawable.ssound_ic_composition_guide_1, true);
            // The spinner starts on because the presenter's first loads are started at the end of
            // this method.
            refreshLayout.setRefreshing(true);
            refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.ssound_colorPrimary));
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setEnabled(true);
            errorTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: taps at 0 ms and 1200 ms both open the pending-upload screen, while
                    // a tap at 600 ms only toasts. lastClickTime moves only on accepted taps.
                    long now = System.currentTimeMillis();
                    // 防止连续点击
                    if (now - lastClickTime > 1000) {
                        lastClickTime = now;
                        AppRouter.getInstance().openPendingUpload();
                    } else {
                        ToastUtils.showCenterToast("不要点了");
                    }
                }
            });
            fIb(R.id.text_fresh_homework).setOnClickListener(view -> onRefresh());
            // The status layout and loading view are shown and the refresh container hidden until
            // a presenter callback changes them.
            setStatusVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
            taskAdapter = new NoClassListAdapter();
            HashMap<Class, ItemDelegate> itemDelegates = new HashMap<>();
            itemDelegates.put(XSUnFinishAppWorkListEntity.StartedBean.class, new TaskItemRenderer());
            // Rows are rendered by item class: StartedBean by TaskItemRenderer, and NoClassItem by
            // the adapter's own renderer.
            itemDelegates.put(NoClassListAdapter.NoClassItem.class, new NoClassListAdapter.NoClassRenderer());
            taskAdapter.addItemDelegate(itemDelegates);
            // The pair gives the adapter its empty-state text and the renderer that draws it.
            EmptyInfo emptyInfo = new EmptyInfo();
            TaskEmptyRenderer emptyRenderer = new TaskEmptyRenderer();
            emptyInfo.textRes = R.string.ssound_txt_task_todaty_no_work;
            Pair pair = Pair.create(emptyInfo, emptyRenderer);
            taskAdapter.setEmptyLayout(pair);
            layoutManager = new WrapperLinerLayoutManager(getContext());
            // 1 is LinearLayoutManager.VERTICAL.
            layoutManager.setOrientation(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(taskAdapter);
            // attach is given this fragment as its OnLoadMoreListener, and every later footer call
            // in this class goes through layoutHelper.
            layoutHelper = LoadMoreListener.attach(this, recyclerView);
            layoutHelper.wrapAdapter(recyclerView, taskAdapter);
            // The upload helper is activated before refreshErrorTip reads its tip text and counts.
            MockReUploadHelper.getInstance(context).setIsActive(true);
            MockReUploadHelper.getInstance(context).startUploadMock(5);
            refreshErrorTip();
            ((TaskListPresenter) mCoreHandler).clearExpiredCache();
            ((TaskListPresenter) mCoreHandler).refresh();
            ((TaskListPresenter) mCoreHandler).loadInitialState();
    }

    /**
     * The tip is hidden when there is no error text. Its background is the ff696e drawable when
     * the second value of getMockStateNum is above 0, and the ffae29 one otherwise.
     */
    final void refreshErrorTip() {
        String errorTip = MockReUploadHelper.getInstance(context).getErrorTip();
        if (TextUtils.isEmpty(errorTip)) {
            errorTipView.setVisibility(View.GONE);
        } else {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(errorTip);
        }
        if ((Integer) MockReUploadHelper.getInstance(context).getMockStateNum().second > 0) {
            errorTipView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ff696e));
        } else {
            errorTipView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffae29));
        }
    }


    @Override
    public void showLoading() {
        // Loading state: the spinner goes off, the record button and all status views are hidden,
        // the adapter is reset, and the footer is hidden with scrolling disabled until data
        // arrives.
        refreshLayout.setRefreshing(false);
        toolBar.setRightVisibility(View.GONE);
        setStatusVisibility(View.GONE, View.GONE, View.GONE);
        taskAdapter.resetToNoClass();
        layoutHelper.hideFooter();
        layoutManager.setScrollEnabled(false);
    }

    /**
     * The arguments are, in order, the status layout, the loading view and the refresh container,
     * each taking a View visibility constant.
     */
    void setStatusVisibility(int state, int loading, int refresh) {
        statusLayout.setVisibility(state);
        loadingView.setVisibility(loading);
        refreshContainer.setVisibility(refresh);
    }

    @Override
    public void showStartedList(boolean isRefresh, List<XSUnFinishAppWorkListEntity.StartedBean> result) {
        setStatusVisibility(View.GONE, View.GONE, View.GONE);
        toolBar.setRightVisibility(View.VISIBLE);
        // A refresh replaces the list, with showEmpty2 and clear running before the add, while
        // load-more results are appended. A null or empty result adds nothing.
        if (isRefresh) {
            taskAdapter.showEmpty2();
            taskAdapter.clear();
        }
        if (ListUtils.isNotEmpty(result)) {
            taskAdapter.addAll(result);
        }
    }


    @Override
    public void showNotStartedList(final List<XSUnFinishAppWorkListEntity.NoStartBean> result) {
        // Each call makes the layout visible and replaces the click listener, so the button always
        // uses the latest result.
        notCompleteLayout.setVisibility(View.VISIBLE);
        notCompleteLayout.findViewById(R.id.id_task_not_complete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is flattened at click time into one TaskTimeLabel per date, followed by
                // that date's tasks. For example, dates with 2 and 1 tasks give 5 items: label,
                // task, task, label, task.
                ArrayList<Parcelable> list = new ArrayList<>();
                for (XSUnFinishAppWorkListEntity.NoStartBean bean : result) {
                    list.add(new TaskTimeLabel(bean.getDate()));
                    for (XSUnFinishAppWorkListEntity.NoStartBean.DataBean dataBean : bean.getData()) {
                        list.add(new TaskNotStartedData(dataBean));
                    }
                }
                AppRouter.getInstance().openNotStarted(list);
            }
        });
    }

    @Override
    public void refreshEmptyState() {
        refreshLayout.setRefreshing(false);
        // Called when a load finishes. An empty adapter locks scrolling and hides the footer;
        // otherwise both are turned back on.
        layoutHelper.showLoadComplete();
        if (taskAdapter.isEmptyData()) {
            layoutManager.setScrollEnabled(false);
            layoutHelper.hideFooter();
        } else {
            layoutManager.setScrollEnabled(true);
            layoutHelper.showFooter();
        }
    }

    @Override
    public void runOnMainThread() {
        refreshLayout.setRefreshing(false);
        // Only an empty list changes the status views: with no network the status layout and
        // refresh container appear, and otherwise all three are hidden. A non-empty list keeps
        // what it already shows.
        if (taskAdapter.isEmptyData()) {
            if (!XSNetUtils.isNetAvailableFast()) {
                setStatusVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
            } else {
                setStatusVisibility(View.GONE, View.GONE, View.GONE);
            }
        }
    }

    @Override
    public void showPageState(boolean state, boolean isRefresh) {

    }

    @Override
    public void onLoadMore() {
        // Paged loads pass false to loadTasks, while onRefresh passes true.
        layoutHelper.showLoading();
        ((TaskListPresenter) mCoreHandler).loadTasks(false);
    }

    @Override
    public void onRefresh() {
        // Also bound to the refresh text button. Besides the first page, it reloads the
        // not-started list.
        refreshLayout.setRefreshing(true);
        ((TaskListPresenter) mCoreHandler).loadTasks(true);
        ((TaskListPresenter) mCoreHandler).loadNoStartList();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        // The listed codes are handled as shown, and any other code is ignored.
        switch (messageEvent.eventType) {
            case 50000100:
            case 60000100:
            case 70000104:
                onRefresh();
                break;
            case 60000101:
                // The data must be a Boolean for this code. A true value bumps the banner, and the
                // list and tip are refreshed either way.
                if ((Boolean) messageEvent.data) {
                    //上传成功
                    onUploadSuccess();
                }
                onRefresh();
                refreshErrorTip();
                break;
            case 60000115:
                // The event's String data is passed on to restart the upload helper, and then the
                // tip is recomputed.
                String message = (String) messageEvent.data;
                onRefresh();
                MockReUploadHelper.getInstance(context).setIsActive(true);
                MockReUploadHelper.getInstance(context).startUploadMock(5, message);
                refreshErrorTip();
                break;
            case 70000108:
                // A push entity is routed only when one is present.
                JPushExtraEntity entity = (JPushExtraEntity) messageEvent.data;
                if (entity != null) {
                    handlePushMessage(context, entity);
                }
                break;
            default:
                break;
        }
    }

    private void onUploadSuccess() {
        // The first success while the banner is gone slides it in, and later ones only update the
        // count and restart the timer. For example, three successes within 4 s show 3 and hide the
        // banner 4 s after the third.
        uploadCount++;
        if (successTipView.getVisibility() == View.GONE) {
            showUploadTip(uploadCount, true);
        } else {
            showUploadTip(uploadCount, false);
        }
    }

    private void showUploadTip(int count, boolean visibility) {
        if (visibility) {
            // The banner starts one layout height above its place and slides down over
            // animDuration.
            final int toY = successTipView.getLayoutParams().height;
            successTipView.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, -toY, 0);
            animation.setDuration(animDuration);
            successTipView.startAnimation(animation);
        } else {
            // Cancelling the pending hide before reposting it below restarts the 4 s countdown
            // from now.
            handler.removeMessages(100);
        }
        successTipView.setText(String.format("%d份记录上传成功", count));

        handler.sendEmptyMessageDelayed(100, tipDisplayDuration);
    }

    final void hideUploadTip() {
        // The banner slides up by its own height. Only when the animation ends is it set GONE and
        // the count reset, so onUploadSuccess treats it as visible until then.
        final int dist = successTipView.getLayoutParams().height;
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -dist);
        animation.setDuration(animDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                successTipView.setVisibility(View.GONE);
                uploadCount = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        successTipView.startAnimation(animation);
    }

    private void handlePushMessage(Context context, JPushExtraEntity entity) {
        // Types 0 and 1 lead to openInteractiveTaskResult or openAnswerHome, and type 2 to
        // openTaskRecordDetail or openSchoolReport. In each case a paper id equal to "0" picks the
        // first target, and any other value, null included, picks the route with a lost callback.
        // Other types do nothing.
        int srcType = entity.type;
        String taskId = entity.task_id;
        String paperId = entity.paper_id;
        String resultId = entity.result_id;
        switch (srcType) {
            case 0:
            case 1:
                if (TextUtils.equals("0", paperId)) {
                    AppRouter.getInstance().openInteractiveTaskResult(resultId);
                } else {
                    AppRouter.getInstance().openAnswerHome(context, entity.created, paperId, taskId, entity.astring, true, new RouteLostCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            ToastUtils.showShort("未安装模考模块");
                        }
                    });
                }
                break;
            case 2:
                if (TextUtils.equals(paperId, "0")) {
                    AppRouter.getInstance().openTaskRecordDetail(resultId);
                } else {
                    AppRouter.getInstance().openSchoolReport(context, resultId, false, new RouteLostCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            ToastUtils.showShort("未安装模考模块");
                        }
                    });
                }
                break;
            default:
                break;
        }

    }
}
