/*
 * Screen that shows the score detail of one completed task record and lets the user redo it. It
 * builds a TaskDetailPresenter from the launching Intent and calls it through mCoreHandler to
 * load, refresh, open the dubbing detail and redo; the presenter calls back through the
 * RecordDetailView methods here. showDetail turns the task response into a flat list: a header,
 * then category or dubbing rows, then an optional teacher memo. The toolbar's redo button opens a
 * confirm dialog, and a successful redo closes other screens and opens the task again.
 */
package com.galnerex.task.ui.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.DubbingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.common.entity.ResultEntity;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.CompleteWorkItemRenderer;
import com.galnerex.task.ui.adapter.DubbingItemRenderer;
import com.galnerex.task.ui.adapter.InteractiveItemRenderer;
import com.galnerex.task.ui.adapter.RecordDetailAdapter;
import com.galnerex.task.ui.adapter.RecordDetailHeadEntity;
import com.galnerex.task.ui.adapter.RecordDetailHeadRenderer;
import com.galnerex.task.ui.adapter.TeacherCommentRenderer;
import com.galnerex.task.ui.presenter.TaskDetailPresenter;
import com.galnerex.task.ui.view.RecordDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The screen is opened through ARouter by this route path.
 */
@Route(path = "/task/activity_task_record_detail")
public class XSRecordDetailActivity extends XSBaseActivity implements RecordDetailView {
    private SToolBar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private TextView lookDetailView;
    private RecyclerView recyclerView;
    private RecordDetailAdapter adapter;
    private CommonDialog redoDialog;
    private LoadingDialog2 loadingDialog;

    @Override
    public XSCommonPresenter getPresenter() {
        // Returns a new presenter on each call. The casts to TaskDetailPresenter throughout the
        // class throw ClassCastException if mCoreHandler holds any other type.
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this.getUIView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xswork_record_detail;
    }

    public TaskDetailPresenter createPresenter() {
        // The Intent that started this activity is handed to the presenter.
        return new TaskDetailPresenter(getIntent());
    }

    public RecordDetailView getUIView() {
        return this;
    }

    @Override
    public void onInitView() {
        // The views must be found first, because the adapter, refresh layout and toolbar steps
        // below use these fields.
        findViews();
        configAdapter();
        configRefreshLayout();
        initDialog();
        // The redo button gets its text now but stays hidden until showDetail checks the task's
        // redo flag.
        toolbar.setRightTxt(ResourceUtils.formatString(R.string.ssound_txt_interactive_task_redo));
        toolbar.setRightVisibility(View.GONE);
        // Practice records post event 70000015 on the EventBus while the screen is set up.
        if (((TaskDetailPresenter) mCoreHandler).isPractice()) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000015));
        }
    }

    private void findViews() {
        toolbar = findViewById(R.id.id_record_word_toolbar);
        refreshLayout = findViewById(R.id.id_record_word_swipe_refresh_layout);
        lookDetailView = findViewById(R.id.tvLookDetail);
        recyclerView = findViewById(R.id.id_record_word_work_record_rv);
    }

    private void configAdapter() {
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordDetailAdapter();

        // Empty-state content that refreshEmptyState shows when there is nothing to list.
        EmptyInfo emptyInfo = new EmptyInfo();
        EmptyItem shadow = EmptyItem.createNormalRecordRecordEmpty();
        emptyInfo.textRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyInfo, EmptyItem> empty = Pair.create(emptyInfo, shadow);
        adapter.setEmptyLayout(empty);
        // Every item class that showDetail adds needs a renderer here: the header entity, category
        // beans, the dubbing entity and String for the teacher memo. Practice detail entities get
        // the interactive renderer.
        HashMap<Class, ItemDelegate> itemDelegate = new HashMap<>();
        itemDelegate.put(RecordDetailHeadEntity.class, new RecordDetailHeadRenderer());
        itemDelegate.put(XSCompleteWorkScoreDetailEntity.CategoryBean.class, new CompleteWorkItemRenderer((TaskDetailPresenter) mCoreHandler));
        itemDelegate.put(XSPracticeCompleteWorkScoreDetailEntity.class, new InteractiveItemRenderer());
        itemDelegate.put(DubbingEntity.class, new DubbingItemRenderer((TaskDetailPresenter) mCoreHandler));
        itemDelegate.put(String.class, new TeacherCommentRenderer());
        adapter.addItemDelegate(itemDelegate);
        recyclerView.setAdapter(adapter);
        // With no item animator, RecyclerView plays no change animations when the list is cleared
        // and refilled.
        recyclerView.setItemAnimator(null);
    }

    private void configRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.ssound_colorPrimary);
        // Pull-to-refresh reloads through the same presenter call as getData; stopRefreshing ends
        // the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((TaskDetailPresenter) mCoreHandler).load();
            }
        });
    }

    private void initDialog() {
        String message = getString(R.string.ssound_txt_interactive_redo_tips);
        // Confirm dialog for redo: continue dismisses it and asks the presenter to redo, and
        // cancel only dismisses it.
        redoDialog = DialogFactory.createWaitDialog(this).setMessage(message).setPositiveTextRes(R.string.ssound_txt_dialog_common_continue).setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((TaskDetailPresenter) mCoreHandler).requestRedo();
            }
        }).setNegativeTextRes(R.string.ssound_txt_dialog_common_cancel).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).build();
        // Toggled through showRedoLoading and hideRedoLoading and dismissed in onDestroy.
        loadingDialog = DialogFactory.createCustomDialog(this);
    }

    @Override
    public void onInitListener() {
        // Opens the dubbing detail; showDetail makes this view visible for dubbing tasks.
        lookDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TaskDetailPresenter) mCoreHandler).loadDubbingDetail();
            }
        });
        toolbar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void getData() {
        ((TaskDetailPresenter) mCoreHandler).load();
    }

    @Override
    public void showDetail(XSCompleteWorkScoreDetailEntity list) {
        // Clears the old contents first so a refresh replaces the list instead of appending to it.
        adapter.clear();
        adapter.resetState();
        List<Object> lists = new ArrayList<>();
        final XSCompleteWorkScoreDetailEntity.TaskBean task = list.getTask();
        // Without a task object nothing is added, so the list stays empty after the clear above.
        if (null != task) {
            lists.add(new RecordDetailHeadEntity(task.getCategory(), task.getScore(), task.getCorrect_status()));
            // A dubbing task shows one DubbingEntity built from the video info and the first
            // category bean; any later category beans are not shown.
            if (QuestionType.isDubbing(task.getCategory())) {
                List<XSCompleteWorkScoreDetailEntity.CategoryBean> listSet = list.getCategory();
                DubbingEntity entity = new DubbingEntity();
                entity.videoInfoEntity = list.getVideo_info();
                for (XSCompleteWorkScoreDetailEntity.CategoryBean bean : listSet) {
                    // Copies the task's correction status and result dates onto the bean the
                    // renderer receives.
                    bean.setCorrect_status(task.getCorrect_status());
                    bean.setResultdate(task.getResultdate());
                    bean.setResultdateEnd(task.getResultdateEnd());
                    entity.categoryBean = bean;
                    // Only the first bean is used. With an empty category list, no categoryBean is
                    // set on the entity here.
                    break;
                }
                lists.add(entity);
                lookDetailView.setVisibility(View.VISIBLE);
            } else {
                List<XSCompleteWorkScoreDetailEntity.CategoryBean> listSet = list.getCategory();
                for (XSCompleteWorkScoreDetailEntity.CategoryBean bean : listSet) {
                    bean.setCorrect_status(task.getCorrect_status());
                    bean.setResultdate(task.getResultdate());
                    bean.setResultdateEnd(task.getResultdateEnd());
                }
                // All category beans follow the header in list order.
                lists.addAll(listSet);
            }
            String info = task.getMemo();
            // A non-empty memo is added as a String row, which the String renderer mapped in
            // configAdapter draws.
            if (!TextUtils.isEmpty(info)) {
                lists.add(info);
            }
            adapter.addAll(lists);

            // The redo button shows only when getRedo() is 1: 1 gives VISIBLE and 0 gives GONE.
            // The guide check below hides it either way.
            boolean showReDo = task.getRedo() == 1 ? true : false;
            toolbar.setRightVisibility(showReDo ? View.VISIBLE : View.GONE);
            if (AppConfig.getInstance().isShowGuide()) {
                toolbar.setRightVisibility(View.GONE);
            }
            // On a tap, the dialog opens only if it is not already showing, so repeated taps do
            // not stack it.
            if (showReDo) {
                toolbar.setRightClickListener(new SToolBar.RightClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!redoDialog.isShowing()) {
                            redoDialog.show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showResultList(List<Object> list) {
        // Replaces the whole list with the given items, clearing first as showDetail does.
        adapter.clear();
        adapter.resetState();
        adapter.addAll(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed so neither outlives this activity's window.
        loadingDialog.dismiss();
        redoDialog.dismiss();
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideRedoLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showRedoLoading() {
        loadingDialog.show();
    }

    @Override
    public void showRedo(XSRedoEntity data) {
        // Returns without navigating when the redo response or its result id is missing.
        if (null == data || null == data.getResult_id() || TextUtils.isEmpty(String.valueOf(data.getResult_id()))) {
            return;
        }
        int category = data.getCategory();
        // All other screens except the main one are closed and event 70000104 is posted before the
        // next screen opens.
        XSActivityManager.singleInstance().finishAllExceptMain();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
        // A dubbing redo opens the dubbing description with the result id and category. Any other
        // category reopens the interactive task with the result id and a redo-success key.
        if (QuestionType.isDubbing(category)) {
            AppRouter.getInstance().openDubbingDesc(String.valueOf(data.getResult_id()), String.valueOf(category));
        } else {
            AppRouter.getInstance().openInteractiveTaskContinue(String.valueOf(data.getResult_id()), "xs_parcelable_interactive_redo_success");
        }
    }

    @Override
    public void refreshEmptyState() {
        // Shows the empty view when the network is available, and the network-error view
        // otherwise.
        if (XSNetUtils.isNetAvailableFast()) {
            adapter.showEmptyState();
        } else {
            adapter.showNetError();
        }
    }

    @Override
    public void runOnMainThread() {
        // Goes through UIThreadUtil.ensureRunOnMainThread so the redo delete dialog is built on
        // the UI thread even when the caller is on another thread.
        UIThreadUtil.ensureRunOnMainThread(() ->
        {
            XSDialogUtils.showWorkDeleteDialogForRedo(XSRecordDetailActivity.this);
        });
    }

    @Override
    public void startDownload(ResultEntity entity) {
        AppRouter.getInstance().openExerciseRecord(entity);
    }


    @Override
    public void showMessage(String message) {
        // Shows the message inside a loading dialog rather than a toast; hideLoading closes it.
        DialogUtilsV1.showLoadingDialog(XSRecordDetailActivity.this, message);
    }

    @Override
    public void hideLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showError(String message) {
        ToastUtils.showCenterToast(message);
    }
}
