/*
 * Shows a fill-in sentence exercise one group at a time in a horizontal list, with typing handled
 * through a KeyboardHelper. onInitView builds the keyboard, adapter, toolbar and exit dialog.
 * getData feeds an InteractiveAnswerDetail from the IntentUtils store to mCoreHandler.init, and
 * the remaining view methods redraw the list, progress, title and button label. Submitting from
 * the keyboard's action key or the submit button advances with mCoreHandler.next. Once the button
 * shows the complete label, submitting instead saves the answers and opens the answer menu.
 * Leaving without saving goes through the exit dialog.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.keyboard.KeyboardHelper;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.common.entity.MenuEntity;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.view.CompleteSentenceView;
import com.galnerex.interactive.ui.adapter.complete.list.CompleteSentenceAdapter;
import com.galnerex.interactive.ui.finishsentence.complete.CompleteSentenceDelegate;
import com.galnerex.interactive.ui.finishsentence.complete.TaskGroupData;
import com.galnerex.interactive.ui.presenter.SentenceListPresenter;

import java.util.HashMap;

@Route(path = "/interactive/activity_job_task_completion")
public class CompleteSentenceActivity extends XSBaseActivity<SentenceListPresenter> implements
        CompleteSentenceView {

    private static final String TAG = CompleteSentenceActivity.class.getSimpleName();
    private SToolBar toolBar;
    private XSInteractiveJobProcessView processView;
    private RecyclerView recyclerView;
    private TextView submitButton;
    private CompleteSentenceAdapter adapter;
    private WrapperLinerLayoutManager layoutManager;
    private CommonDialog exitDialog;
    private RelativeLayout parentLayout;
    private RelativeLayout rootLayout;
    private LinearLayout keyPlaceLayout;

    @Override
    public SentenceListPresenter getPresenter() {
        return createPresenter();
    }

    public CompleteSentenceView createUIOption() {
        return this;
    }

    @Override
    public IUIOption getUIOperational() {
        return createUIOption();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_complete_sentence;
    }

    public SentenceListPresenter createPresenter() {
        return new SentenceListPresenter();
    }

    @Override
    public void onInitView() {
        parentLayout = (RelativeLayout) findViewById(R.id.rlParent);
        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        keyPlaceLayout = (LinearLayout) findViewById(R.id.llKeyPlace);
        recyclerView = (RecyclerView) findViewById(R.id.id_interactive_rv_content);
        KeyboardHelper keyboardHelper = new KeyboardHelper(getApplicationContext(),
                keyPlaceLayout, rootLayout, parentLayout, false);
        // The keyboard's action key mirrors the submit button. It hides the keyboard first, then
        // submits with true unless the tap is a fast repeat.
        keyboardHelper.setActionListener(() -> {
            keyboardHelper.hideKeyboard();
            if (!XSScreenUtils.isFastClick()) {
                mCoreHandler.submit(true);
            }
        });
        adapter = new CompleteSentenceAdapter();
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        // Only TaskGroupData has a delegate, and that delegate receives the same KeyboardHelper
        // that the action listener uses.
        map.put(TaskGroupData.class, new CompleteSentenceDelegate(keyboardHelper));
        adapter.addItemDelegate(map);
        //init empty info
        EmptyInfo emptyInfo = new EmptyInfo();
        // Empty-state row set up the same way as in ChooseAnswerActivity: the normal empty item
        // with the base empty title.
        EmptyItem emptyItem = EmptyItem.createNormalRecordRecordEmpty();
        emptyInfo.textRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyInfo, EmptyItem> pair = Pair.create(emptyInfo, emptyItem);
        adapter.setEmptyLayout(pair);
        recyclerView.setAdapter(adapter);
        // The layout is horizontal with scrolling enabled. scrollToPosition moves along it through
        // this manager, while updateProgress scrolls the RecyclerView itself.
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        // The back arrow and the system back key both end in the exit dialog.
        toolBar.setLeftClickListener(view -> onBackPressed());
        // The right action submits with false, and here it is guarded against fast repeat taps.
        toolBar.setRightClickListener(view -> {
            if (!XSScreenUtils.isFastClick()) {
                mCoreHandler.submit(false);
            }
        });
        processView = (XSInteractiveJobProcessView) findViewById(R.id
                .id_interactive_process_xpv);
        submitButton = (TextView) findViewById(R.id.id_interactive_btn_submit);
        // Cancel only dismisses the dialog. Confirm dismisses it, releases mCoreHandler and
        // finishes, with no call to saveAnswer.
        exitDialog = DialogFactory.createFailedDialog(this).setMessage(ResourceUtils.formatString
                (R.string.ssound_txt_no_save))
                .setCancelText(R.string.ssound_txt_dialog_common_cancel).setCancelListener
                        ((dialog, which) -> dialog.dismiss()).setConfirmText(R
                .string.ssound_txt_dialog_common_ok).setConfirmListener
                        ((dialog, which) -> {
                            dialog.dismiss();
                            mCoreHandler.release();
                            finish();
                        }).build();
    }

    /**
     * The MenuEntity is built from mCoreHandler.getItemsJson(), and the question type, work id and
     * course id are copied in. It is stored in IntentUtils before the answer menu route is opened.
     */
    private void saveAnswer() {
        MenuEntity menuEntity = MenuEntity.create(mCoreHandler.getItemsJson());
        menuEntity.questionType = mCoreHandler.getQuestionType();
        menuEntity.workId = mCoreHandler.getWorkId();
        menuEntity.courseId = mCoreHandler.getCourseId();
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(menuEntity);
        AppRouter.getInstance().openInteractiveAnswerMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitListener() {
        submitButton.setOnClickListener(CompleteSentenceClickListener.create(this));
    }

    /**
     * Submits with the result shown; quick repeat taps are dropped.
     */
    static void onSubmitClick(CompleteSentenceActivity activity, View view) {
        if (!XSScreenUtils.isFastClick()) {
            activity.mCoreHandler.submit(true);
        }
    }

    /**
     * Only checks that an intent exists; the detail itself is read from the IntentUtils store. Its
     * title is set on the toolbar before mCoreHandler.init runs.
     */
    @Override
    public void getData() {
        if (getIntent() != null) {
            InteractiveAnswerDetail data = IntentUtils.getInstance(AppConfig.getInstance()
                    .getApplication()).getEntity(InteractiveAnswerDetail.class);
            toolBar.setCenterTxt(data.title);
            mCoreHandler.init(data);
        }
    }

    @Override
    public void updateProgress(int updateIndex, int progressCount) {
        recyclerView.scrollToPosition(updateIndex);
        // lastProgress is min(updateIndex + 1, progressCount). For example, with 2 items: updateIndex 0
        // gives 1, and updateIndex 3 still gives 2.
        int lastProgress = progressCount;
        lastProgress = updateIndex < lastProgress ? updateIndex + 1 : lastProgress;
        // The total goes first and the capped value second, the same order
        // ChooseAnswerActivity.updateContent uses.
        processView.updateProgress(progressCount, lastProgress);
    }

    /**
     * Same event codes as ChooseAnswerActivity, but here data holds the sentence index and data2
     * the group index. They are passed to selectItem group first, then sentence, and both must be
     * Integer values for the casts.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent eventType) {
        super.onEventHandler(eventType);
        switch (eventType.eventType) {
            case 70000100:
                int sentenceIndex = (int) eventType.data;
                int groupIndex = (int) eventType.data2;
                mCoreHandler.selectItem(groupIndex, sentenceIndex);
                break;
            case 70000101:
            case 70000102:
                finish();
                break;
        }
    }

    /**
     * submitAnswer compares the button text with the complete string, so this label is what
     * switches submit from next to save.
     */
    @Override
    public void showCompleteLabel() {
        submitButton.setText(R.string.ssound_txt_interactive_complete);

    }

    @Override
    public void showNextLabel() {
        submitButton.setText(R.string.ssound_txt_interactive_next_question);
    }

    /**
     * Scrolls through the layout manager only and leaves the progress view as it is.
     */
    @Override
    public void scrollToPosition(int index) {
        layoutManager.scrollToPosition(index);
    }

    /**
     * Passes both values straight to the progress view in the given order, with none of the
     * capping that updateProgress applies.
     */
    @Override
    public void setProgress(int updateIndex, int progressCount) {
        processView.updateProgress(updateIndex, progressCount);
    }

    @Override
    public void setCenterText(String question) {
        toolBar.setCenterTxt(question);
    }

    /**
     * The list holds at most one TaskGroupData, because the previous item is cleared before the
     * new one is added.
     */
    @Override
    public void showSentence(TaskGroupData data) {
        adapter.clear();
        adapter.add(data);
    }

    @Override
    public void showLoading() {
        DialogUtilsV1.showLoadingDialog(this, ResourceUtils.formatString
                (R.string.ssound_txt_save_answer));
    }

    @Override
    public void hideLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    /**
     * With isSubmit true, a button showing the complete label saves the answers and opens the
     * answer menu, while any other label advances with mCoreHandler.next. With isSubmit false, the
     * answers are saved regardless of the label.
     */
    @Override
    public void submitAnswer(boolean isSubmit) {
        if (isSubmit) {
            if (TextUtils.equals(submitButton.getText(), ResourceUtils.formatString(R.string
                    .ssound_txt_interactive_complete))) {//完成答题，需要带着答案到结果页
                saveAnswer();
            } else {
                mCoreHandler.next();
            }
        } else {
            saveAnswer();
        }

    }

    @Override
    public void exitAfterSave() {
        // Wrapped in UIThreadUtil.ensureRunOnMainThread, as in ChooseAnswerActivity, so it can be
        // called from whichever thread reports the save.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void onBackPressed() {
        exitDialog.show();
    }
}
