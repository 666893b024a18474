/*
 * Menu screen for a task's answer sections, driven by an AnswerMenuPresenter. getData takes a
 * MenuEntity from the IntentUtils holder and passes it to the presenter, which then calls back
 * through AnswerMenuView to add TaskListItem rows, enable submission, show dialogs and report the
 * result. Once enabled, the submit button calls the presenter's checkSubmit, and the not-finished
 * dialog's OK button calls submit(true). showResult then opens either the record detail or the
 * score screen.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.common.entity.MenuEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answer.menu.AnswerMenuAdapter;
import com.galnerex.interactive.ui.answer.menu.AnswerMenuItemDelegate;
import com.galnerex.interactive.ui.answer.menu.TaskListItem;
import com.galnerex.interactive.ui.presenter.AnswerMenuPresenter;
import com.galnerex.interactive.ui.view.AnswerMenuView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交互-作答菜单
 */
@Route(path = "/interactive/activity_interactive_answer_menu")
public class AnswerMenuActivity extends XSBaseActivity implements AnswerMenuView{

    private RecyclerView     recyclerView;
    private SToolBar         toolBar;
    /**
     * Stays without a click handler until the presenter calls enableSubmit, which enables it and
     * attaches checkSubmit.
     */
    private View             submitButton;
    private View             submitBottomButton;
    private AnswerMenuAdapter     adapter;
    /**
     * Built once in onInitView and reused each time showNotFinishDialog is called.
     */
    private CommonDialog          notFinishDialog;
    private LoadingDialog2        loadingDialog;


    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return createUIOption();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_answer_menu;
    }

    public AnswerMenuPresenter createPresenter() {
        // Built without arguments; its data arrives later through setEntity in getData.
        return new AnswerMenuPresenter();
    }

    public AnswerMenuView createUIOption() {
        return this;
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_interactive_answer_menu_recycler_view);
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        adapter      = new AnswerMenuAdapter();
        HashMap<Class ,ItemDelegate> maps = new HashMap<>();
        maps.put(TaskListItem.class,new AnswerMenuItemDelegate());
        adapter.addItemDelegate(maps);

        EmptyInfo emptyInfo = new EmptyInfo();
        // The empty layout pairs a normal empty item with the base empty-title text, and the
        // adapter receives both as one Pair.
        EmptyItem emptyItem        = EmptyItem.createNormalRecordRecordEmpty();
        emptyInfo.textRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyInfo, EmptyItem> pair = Pair.create(emptyInfo, emptyItem);
        adapter.setEmptyLayout(pair);
        recyclerView.setAdapter(adapter);

        /*toolbar*/
        toolBar = (SToolBar) findViewById(R.id.id_interactive_answer_menu_tool_bar);
        /*bind*/
        submitButton = findViewById(R.id.id_interactive_answer_menu_btn_submit);
        submitButton.setEnabled(false);/*一开始不可用*/
        submitBottomButton = findViewById(R.id.id_interactive_answer_menu_btn_submit_bottom);
        /*弹出框点击处理*/
        notFinishDialog = DialogFactory.createFailedDialog(this)
                .setMessage(getString(R.string.ssound_txt_interactive_not_finish_all))
                .setCancelText(R.string.ssound_txt_dialog_common_cancel)
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setOkText(R.string.ssound_txt_dialog_common_ok)
                .setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // When isFastClick reports a fast click, the dialog still closes but
                        // nothing is submitted.
                        if (!XSScreenUtils.isFastClick()) {
                            ((AnswerMenuPresenter) mCoreHandler).submit(true);
                        }
                    }
                })
                .build();
        loadingDialog = DialogFactory.createCustomDialog(this);
        // Cancelable, so the user can close the loading dialog while a request runs.
        loadingDialog.setCancelable(true);
    }

    @Override
    public void onInitListener() {
        // Set in onInitListener rather than onInitView, so it relies on toolBar having been
        // assigned there first.
        toolBar.setLeftClickListener(v -> onBackPressed());
    }

    @Override
    public void getData() {
        // The entity comes from the IntentUtils holder, looked up by class, rather than from this
        // activity's intent; if none is stored, setEntity is never called.
        IntentUtils utils = IntentUtils.getInstance(AppConfig.getInstance().getApplication());
        MenuEntity menuEntity = utils.getEntity(MenuEntity.class);
        if (menuEntity != null) {
            AnswerMenuPresenter p = (AnswerMenuPresenter) mCoreHandler;
            p.setEntity(menuEntity);
        }
    }

    @Override
    public void addItems(ArrayList<TaskListItem> items) {
        // Rows are appended without clearing, so a second call adds to the existing list.
        adapter.addAll(items);
    }

    @Override
    public void enableSubmit() {
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(v -> ((AnswerMenuPresenter) mCoreHandler).checkSubmit());
    }


    @Override
    public void showResult(int score, String categoryName, String resultId, boolean completeAll,
                           boolean finish, boolean finishOnly) {
        // finishOnly skips the score screen: it opens the record detail for resultId, posts event
        // 70000104 and closes every activity except main and record detail. Otherwise all values
        // go to ScoreMenuActivity, and this method does not finish the menu screen.
        if (finishOnly) {
            AppRouter.getInstance().openTaskRecordDetail(resultId);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
            XSActivityManager.singleInstance().finishAllExceptMainAndRecordDetail();
        } else {
            ScoreMenuActivity.start(this, score, categoryName, resultId, completeAll, finish);
        }

    }

    @Override
    public void showNotFinishDialog() {
        notFinishDialog.show();
    }

    @Override
    public void showLoading() {
        // The isShowing check keeps repeated calls from showing the dialog again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }


    @Override
    public void saveAndExit() {
        // Passes the presenter's resultId and the continue command string to
        // openInteractiveTaskContinue, then finishes this screen.
        AppRouter.getInstance().openInteractiveTaskContinue(((AnswerMenuPresenter) mCoreHandler).getResultId(),
                "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    /**
     * 在主线程弹出删除作答记录的提示框
     */
    @Override
    public void showDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }


    /** 重做提示* */
    @Override
    public void showRedoDialog(String message) {
        // Same main-thread wrapping as showDeleteDialog; message is passed through as the dialog
        // text.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, message));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        // Either of these two event types finishes the screen; every other type is left to the
        // base handler called above.
        switch (messageEvent.eventType) {
            case 70000101:
            case 70000102:
                finish();
                break;
        }
    }
}
