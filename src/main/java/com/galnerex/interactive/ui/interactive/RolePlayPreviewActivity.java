/*
 * Previews recorded role-play answers and lets the user submit them or go back. getData reads the
 * item list, completion flag, result id and category from the Intent and hands them to a
 * WorkPresenter. The presenter calls back showItems, highlightItem, onPlayFinished and
 * notifyItemChanged as it plays the items. While an item plays, list scrolling is locked and the
 * start button follows the attach flag until onPlayFinished unlocks both. Back-style keys, system
 * back and the toolbar back button open confirmation dialogs that reopen the task in continue mode
 * with resultId. Submission results arrive through openScoreScreen, saveRecord, finishWithEvent or
 * the error dialogs, and event-bus messages can update a local answer or close the screen.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.dialog.TextProgressDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.view.RolePlayView;
import com.galnerex.interactive.ui.presenter.WorkPresenter;
import com.galnerex.interactive.ui.roleplay.RolePlayEntity;
import com.galnerex.interactive.ui.roleplay.RolePlayListAdapter;
import com.galnerex.interactive.ui.roleplay.RolePlayPreviewDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/interactive/activity_job_task_role_play_preview")
public class RolePlayPreviewActivity extends XSBaseActivity implements RolePlayView {


    private RecyclerView contentRecycler;
    private RolePlayListAdapter rolePlayAdapter;
    private TextView startButton;
    private LoadingDialog2 loadingDialog;
    private CommonDialog exitDialog;
    private CommonDialog backDialog;
    private TextProgressDialog saveDialog;
    private SToolBar toolBar;
    /**
     * Read from the Intent in getData. It picks the start-button text, decides whether
     * openScoreScreen opens the score screen or just finishes, and gates the answer update for
     * event type 70000109.
     */
    private boolean isComplete;
    private WrapperLinerLayoutManager layoutManager;
    /**
     * Set in getData and used by the positive action of both confirmation dialogs to reopen the
     * task in continue mode.
     */
    String resultId;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return asUIOption();
    }

    /**
     * The presenter is built from the launching Intent, so getIntent() must already return the
     * start Intent when this runs.
     */
    public WorkPresenter createPresenter() {
        return new WorkPresenter(getIntent());
    }

    public RolePlayView asUIOption() {
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_role_play_preview;
    }

    @Override
    public void onInitView() {
        contentRecycler = findViewById(R.id.interactive_role_play_preview_content);
        toolBar = findViewById(R.id.id_interactive_role_play_preview_tool_bar);
        rolePlayAdapter = new RolePlayListAdapter();
        // Sets the empty-state layout the adapter uses when the preview list has no items.
        EmptyInfo emptyInfo = new EmptyInfo();
        EmptyItem emptyItem = EmptyItem.createNormalRecordRecordEmpty();
        emptyInfo.textRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyInfo, EmptyItem> pair = Pair.create(emptyInfo, emptyItem);
        rolePlayAdapter.setEmptyLayout(pair);
        HashMap<Class, ItemDelegate> itemDelegateHashMap = new HashMap<>();
        itemDelegateHashMap.put(RolePlayEntity.class, new RolePlayPreviewDelegate());
        rolePlayAdapter.addItemDelegate(itemDelegateHashMap);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        contentRecycler.setLayoutManager(layoutManager);
        contentRecycler.setAdapter(rolePlayAdapter);
        // With no item animator, notifyItemRangeChanged rebinds a row in place instead of running
        // the default change animation.
        contentRecycler.setItemAnimator(null);
        startButton = findViewById(R.id.id_interactive_role_play_review_start);
        loadingDialog = DialogFactory.createCustomDialog(this);
        saveDialog = DialogFactory.createDefaultTextProgressDialog(this);
        // The dialog message is chosen once here from isCacheAvailable and is not refreshed later.
        // Calling the presenter here means it must already exist when onInitView runs. Both
        // dialogs share the same buttons and actions and differ only in their non-cached message.
        exitDialog = DialogFactory.createFailedDialog(this)
                .setCancelable(false)
                .setPositiveText(R.string.ssound_txt_role_play_back_sure)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    AppRouter.getInstance().openInteractiveTaskContinue(resultId,
                            "xs_parcelable_role_play_cmd_continue_value_1");
                    finish();
                })
                .setNegativeText(R.string.ssound_txt_role_play_back_continue)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setMessageRes(((WorkPresenter) mCoreHandler).isCacheAvailable() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_role_play_not_save_dialog)
                .build();
        backDialog = DialogFactory.createFailedDialog(this)
                .setCancelable(false)
                .setPositiveText(R.string.ssound_txt_role_play_back_sure)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    AppRouter.getInstance().openInteractiveTaskContinue(resultId,
                            "xs_parcelable_role_play_cmd_continue_value_1");
                    finish();
                })
                .setNegativeText(R.string.ssound_txt_role_play_back_continue)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setMessageRes(((WorkPresenter) mCoreHandler).isCacheAvailable() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_role_play_save_dialog)
                .build();
    }

    /**
     * Back, home and notification keys are consumed (the method returns true) and open exitDialog
     * directly, without the submitted check that showExitDialog makes. All other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_NOTIFICATION:
                exitDialog.show();
                break;
            default:
                onKeyDown = super.onKeyDown(keyCode, event);
                break;
        }
        return onKeyDown;
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        // Playback is paused before submitting, so no item keeps playing while answers are sent.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WorkPresenter) mCoreHandler).pausePlayback();
                ((WorkPresenter) mCoreHandler).submitAnswers();
            }
        });
    }

    /**
     * Returns early only when both dialogs are already showing. Otherwise a submitted presenter
     * gets backDialog and any other state gets exitDialog.
     */
    private void showExitDialog() {
        if (exitDialog.isShowing() && backDialog.isShowing()) {
            return;
        }
        if (((WorkPresenter) mCoreHandler).isSubmitted()) {
            backDialog.show();
            return;
        }
        exitDialog.show();
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            final ArrayList<RolePlayEntity> list = intent.getParcelableArrayListExtra("xs_parcelable_role_play_data");
            isComplete = intent.getBooleanExtra("xs_parcelable_role_play_data_complete", false);
            resultId = intent.getStringExtra("xs_parcelable_role_play_data_result_id");
            intent.getLongExtra("xs_parcelable_role_play_data_time", 0L);
            final String category = intent.getStringExtra("xs_parcelable_role_play_data_category");
            // When the run is complete the button reads as submit; otherwise it reads as next
            // question. The same flag then goes to the presenter.
            startButton.setText(isComplete ? R.string.ssound_txt_interactive_role_play_submit_question : R.string.ssound_txt_interactive_role_play_next_question);
            ((WorkPresenter) mCoreHandler).bindItems(list, resultId, category, isComplete);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void showItems(List<RolePlayEntity> items) {
        Log.i("CDLog", "预览数据：" + items.toString());
        rolePlayAdapter.addAll(items);
    }

    /**
     * When not every item has a child view, the layout stacks from the end for positions past the
     * midpoint. For example, with 10 items, position 6 > 10/2 = 5 stacks from the end and position
     * 5 does not. A visible position gets a smooth scroll, and anything else jumps straight there.
     * Scrolling then stays locked and the button follows attach until onPlayFinished.
     */
    @Override
    public void highlightItem(int position, boolean attach) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int itemCount = rolePlayAdapter.getItemCount();
        int childCount = contentRecycler.getChildCount();
        if (childCount < itemCount) {
            layoutManager.setStackFromEnd(position > itemCount / 2);
        }
        if (position >= firstVisible && position <= lastVisible) {
            scrollToItem(position);
        } else {
            layoutManager.scrollToPosition(position);
        }
        layoutManager.setScrollEnabled(false);
        startButton.setEnabled(attach);
    }

    /**
     * A smooth scroll is not started while the list is still moving, so an ongoing scroll is not
     * interrupted.
     */
    private void scrollToItem(int position) {
        if (contentRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        contentRecycler.smoothScrollToPosition(position);
    }

    @Override
    public void onPlayFinished(int position) {
        startButton.setEnabled(true);
        layoutManager.setScrollEnabled(true);
    }

    @Override
    public void notifyItemChanged(int updateIndex, RolePlayEntity info) {
        // Rebinds only the row at updateIndex from the adapter's current data.
        rolePlayAdapter.notifyItemRangeChanged(updateIndex, 1);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Incomplete runs skip the score screen and do the same as finishWithEvent: post event
     * 70000103 and close.
     */
    @Override
    public void openScoreScreen(int score, String fileId, String imagePath, boolean easyWrong, boolean medalGot) {
        if (isComplete) {
            ScoreMenuActivity.start(this, score, fileId, imagePath, easyWrong, medalGot);
        } else {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000103));
            finish();
        }
    }

    @Override
    public void showSaveDialog() {
        saveDialog.show();
    }

    @Override
    public void hideSaveDialog() {
        saveDialog.dismiss();
    }

    @Override
    public void dismissBackDialog() {
        backDialog.dismiss();
    }

    @Override
    public void saveRecord(final PracticeSubmitEntity response) {
        // category and score arrive as strings and are turned into ints with XSNumberFormatUtils
        // before the record detail screen is opened; this screen then finishes.
        AppRouter.getInstance().openTaskRecordDetail(response.recordId,
                XSNumberFormatUtils.stringFormatInt(response.category),
                XSNumberFormatUtils.stringFormatInt(response.score),
                response.memo);
        finish();
    }

    @Override
    public void finishWithEvent() {
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000103));
        finish();
    }

    @Override
    public void showNetError() {
        // The dialog is shown through UIThreadUtil.ensureRunOnMainThread, as are the delete and
        // redo dialogs below, unlike showToast.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showNetCheckDialog(this));
    }

    @Override
    public void showDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showRedoDialog(String noAnswerOptionHint) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, noAnswerOptionHint));
    }

    @Override
    public void showToast(String hint) {
        ToastUtils.showCenterToast(hint);
    }

    @Override
    public void scrollTo(int index) {
        contentRecycler.smoothScrollToPosition(index);
    }

    /**
     * The base handler runs first. Type 70000109 updates the local answer only on complete runs,
     * casting data to JSONObject and passing data2 through String.valueOf. Types 70000101 and
     * 70000102 close the screen, and every other type is ignored here.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 70000109:
                if (isComplete) {
                    JSONObject result = (JSONObject) event.data;
                    ((WorkPresenter) mCoreHandler).updateLocalAnswer(result, String.valueOf(event.data2));
                }
                break;
            case 70000101:
            case 70000102:
                finish();
                break;
        }
    }

    /**
     * All four dialogs are dismissed so none is left attached to the destroyed activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveDialog.dismiss();
        loadingDialog.dismiss();
        exitDialog.dismiss();
        backDialog.dismiss();
    }
}
