/*
 * Read-only screen listing tasks that have not started yet. onInitView builds a RecyclerView whose
 * adapter renders TaskTimeLabel items as label rows and TaskNotStartedData items as task rows, and
 * adds a transparent divider decoration. getData then fills the adapter from the parcelable list
 * in the launching intent. Tapping any row only shows a toast, so the toolbar's back action is the
 * only way to leave.
 */
package com.galnerex.task.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.DpUtil;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.task.R;
import com.galnerex.task.decoration.ListDividerDecoration;
import com.galnerex.task.ui.adapter.items.TaskNotStartedAdapter;
import com.galnerex.task.ui.adapter.items.TaskNotStartedData;
import com.galnerex.task.ui.adapter.items.TaskNotStartedItem;
import com.galnerex.task.ui.adapter.items.TaskTimeLabel;
import com.galnerex.task.ui.adapter.items.TaskTimeLabelItem;
import com.galnerex.task.ui.presenter.TaskNotStartedPresenter;
import com.galnerex.task.ui.view.TaskNotStartedView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 未开始的作业列表界面
 */
@Route(path = "/task/activity_not_started")
public class XSTaskNotStartedActivity extends XSBaseActivity implements TaskNotStartedView {
    private RecyclerView recyclerView;
    private TaskNotStartedAdapter adapter;
    private SToolBar toolBar;

    /**
     * Each call builds a new TaskNotStartedPresenter through createPresenter rather than returning
     * a stored instance.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getUIOperationalImpl();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstask_not_started;
    }

    public TaskNotStartedPresenter createPresenter() {
        return new TaskNotStartedPresenter();
    }

    public TaskNotStartedView getUIOperationalImpl() {
        return this;
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_task_not_started_rv);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new TaskNotStartedAdapter();
        // Delegates are keyed by item class. These are the two classes that XSTaskWorkFragment
        // puts into the list it hands to AppRouter.openNotStarted.
        HashMap<Class, ItemDelegate> itemDelegates = new HashMap<>();
        itemDelegates.put(TaskTimeLabel.class, new TaskTimeLabelItem());
        itemDelegates.put(TaskNotStartedData.class, new TaskNotStartedItem());
        adapter.addItemDelegate(itemDelegates);
        // The transparent colour hides the drawn dividers, so what the decoration contributes here
        // is the row spacing and the row backgrounds it sets.
        ListDividerDecoration decoration = new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, ResourceUtils.getColor(R.color.ssound_color_transparent), DpUtil.dp2px(this, 6f));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View itemView, BaseListAdapter.BaseViewHolder item, Object data, int position) {
                // Every row, label or task, shows the same toast; the position and data are
                // ignored.
                ToastUtils.showCenterToast(R.string.ssound_txt_task_not_start);
            }

            @Override
            public void onLongClick(View itemView, BaseListAdapter.BaseViewHolder item, Object data, int position) {

            }
        });
        toolBar = (SToolBar) findViewById(R.id.id_task_not_started_tool_bar);
        toolBar.setLeftClickListener(view -> onBackPressed());
    }

    @Override
    public void onInitListener() {

    }

    @Override
    public void getData() {
        // Reads the list stored under task_not_started.list, and a missing intent or extra leaves
        // the list empty. The adapter is created in onInitView, so that method must have run
        // first.
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList list = intent.getParcelableArrayListExtra("task_not_started.list");
            if (list != null) {
                adapter.addAll(list);
            }
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {

    }
}
