/*
 * Hosts a sentence preview list for a practice task and acts as the PracticeView for a
 * PracticeWorkPresenter, which drives the work. onInitView builds the RecyclerView and dialogs and
 * then calls startWork(1). onInitListener then sends toolbar, item-result and commit events to the
 * presenter. The presenter calls back through the view methods to fill the list, lock scrolling or
 * committing, show dialogs, and on a successful submit open the record detail and close the
 * screen. Both the back key and the toolbar's left button lead to the same exit confirmation.
 */
package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.dialog.TextProgressDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.common.cache.CacheManager;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.ItemData;
import com.galnerex.interactive.ui.adapter.SentencePreviewItem;
import com.galnerex.interactive.ui.presenter.PracticeWorkPresenter;
import com.galnerex.interactive.ui.view.PracticeView;

import java.util.HashMap;
import java.util.List;

/**
 * ARouter opens this activity by this path string, so callers that navigate by path must use the
 * same value.
 */
@Route(path = "/interactive/activity_job_task_sentence_preview")
public class XSSentencePreviewActivity extends XSBaseActivity implements PracticeView {

    private SToolBar toolBar;
    private Button commitButton;

    private LoadingDialog2 loadingDialog;
    private TextProgressDialog textProgressDialog;


    private RecyclerView recyclerView;
    private WrapperLinerLayoutManager layoutManager;
    private EmptyStateAdapter adapter;


    /**
     * Kept as a field so that onInitListener can attach the result listener to the delegate that
     * renders each row.
     */
    private SentencePreviewItem sentencePreviewItem;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xssentence_preview;
    }

    public PracticeWorkPresenter createPresenter() {
        return new PracticeWorkPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        // Views, adapter and dialogs are created only when an intent is present. onInitListener
        // dereferences toolBar, sentencePreviewItem and commitButton, so it relies on this branch
        // having run first.
        if (getIntent() != null) {
            toolBar = (SToolBar) findViewById(R.id.sToolBar);
            commitButton = (Button) findViewById(R.id.commitBt);


            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            adapter = new EmptyStateAdapter();
            // The map is keyed by item class, so every ItemData in the adapter is rendered by
            // sentencePreviewItem.
            HashMap<Class, ItemDelegate> itemDelegateHashMap = new HashMap<>();

            sentencePreviewItem = new SentencePreviewItem();

            itemDelegateHashMap.put(ItemData.class, sentencePreviewItem);

            adapter.addItemDelegate(itemDelegateHashMap);
            layoutManager = new WrapperLinerLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // With no item animator, the single-row refreshes from notifyItemChanged redraw in
            // place without the default change animation.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            textProgressDialog = DialogFactory.createDefaultTextProgressDialog(this);

            ((PracticeWorkPresenter) mCoreHandler).startWork(1);

            loadingDialog = DialogFactory.createCustomDialog(this);

        }

    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(v -> showExitDialog());

        // Forwards each row's (data, item) result to the presenter. The isFinishing check drops
        // results that arrive after the screen has started closing.
        sentencePreviewItem.setListener((data, item) -> {
            if (!isFinishing()) {
                ((PracticeWorkPresenter) mCoreHandler).onResultReceived(data, item);
            }
        });


        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps, so one burst of taps triggers at most one
                // onSubmitClick.
                if (!XSScreenUtils.isFastClick()) {
                    ((PracticeWorkPresenter) mCoreHandler).onSubmitClick();
                }
            }
        });
    }


    @Override
    public void getData() {

    }

    @Override
    public void showToast(String str) {
        ToastUtils.showCenterToast(str);
    }

    @Override
    public void scrollToItem(int index) {
        // Animated scroll, so the presenter can move the user to a given row, for example index 0
        // for the first sentence.
        recyclerView.smoothScrollToPosition(index);
    }

    @Override
    public void refreshView() {

    }


    @Override
    public void showWorkDeletedDialog() {
        // Wrapped in ensureRunOnMainThread because the presenter may call this from a background
        // thread and dialogs must be shown on the UI thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showWorkRedoDialog(String msg) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, msg));
    }

    @Override
    public void showLowStorageDialog() {
        // The dialog cannot be dismissed by tapping outside it. The user either cancels or clears
        // the cache through CacheManager before answering.
        DialogFactory.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveText(R.string.ssound_txt_clear_cache)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    CacheManager.getInstance().clearCache(this);
                })
                .setTitle("内存空间不足100M！")
                .setMessage("需清除缓存才能作答")
                .create()
                .show();
    }

    @Override
    public void showProgressDialog() {
        textProgressDialog.show();
        // The listener is set again on every show. Any dismissal, including one from
        // dismissProgressDialog, calls cancelDownloads on the presenter.
        textProgressDialog.setOnDismissListener(dialog -> ((PracticeWorkPresenter) mCoreHandler).cancelDownloads());
    }

    @Override
    public void dismissProgressDialog() {
        textProgressDialog.dismiss();
    }


    @Override
    public void notifyItemChanged(int position) {
        // A range of length 1 rebinds just that row. For example, position 3 refreshes only the
        // fourth item.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void setListScrollEnabled(boolean b) {
        // Lets the presenter freeze list scrolling through the wrapper layout manager.
        layoutManager.setScrollEnabled(b);
    }

    @Override
    public void setCommitEnabled(boolean b) {
        commitButton.setEnabled(b);
        // Both flags are set together, so a disabled button ignores taps as well as looking
        // disabled.
        commitButton.setClickable(b);
    }

    @Override
    public void showItems(List<ItemData> questionList) {
        // Clearing before adding replaces the list rather than appending, so repeated calls do not
        // duplicate rows.
        adapter.clear();
        adapter.addAll(questionList);
    }

    @Override
    public void showAnswerDetail(InteractiveAnswerDetail detail, boolean isShowChinese) {

    }

    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }


    @Override
    public void openScoreMenu(String answer, String sentenceTitle, int index, boolean isCN, boolean isShowScoreMenu) {
        // Passes the sentence index along with the answer and title so that ScoreMenuActivity can
        // show that sentence's score.
        ScoreMenuActivity.start(this, index, answer, sentenceTitle, isCN, isShowScoreMenu);
    }

    @Override
    public void onSubmitSuccess(PracticeSubmitEntity xsPracticeSubmitEntity) {
        // category and score are converted to ints by stringFormatInt before the record detail
        // screen opens. finish() then removes this screen, so going back skips it.
        AppRouter.getInstance().openTaskRecordDetail(xsPracticeSubmitEntity.recordId, XSNumberFormatUtils.stringFormatInt(xsPracticeSubmitEntity.category), XSNumberFormatUtils.stringFormatInt(xsPracticeSubmitEntity.score), xsPracticeSubmitEntity.memo);
        finish();
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog.show();
    }

    @Override
    public void showNetCheckDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showNetCheckDialog(this));
    }


    /**
     * The positive "answer" button only dismisses the dialog, keeping the user on the task. Only
     * the negative button finishes. The message text changes depending on whether the presenter
     * reports practice mode.
     */
    final void showExitDialog() {
        DialogFactory.createFailedDialog(this)
                .setContentRes(((PracticeWorkPresenter) mCoreHandler).isPracticeMode() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_is_login_out)
                .setPositiveListener((dialog, which) -> dialog.dismiss())
                .setNegativeListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setPositiveText(R.string.ssound_txt_answer)
                .setNegativeText(R.string.ssound_txt_login_out)
                .create().show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the back key
        if (keyCode == 4) {
            // Showing the confirmation and returning true consumes the back press, so the default
            // finish never runs directly. Every other key goes to the superclass.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
