/*
 * Screen for previewing word answers. It lists ItemData rows in a vertical RecyclerView bound by
 * WordPreviewBinder, and forwards item results, commit taps and dialog choices to its
 * PracticeWorkPresenter through mCoreHandler. The presenter reports back through the PracticeView
 * methods, which refresh rows, toggle scrolling and the commit button, and show dialogs.
 * onInitView must run before onInitListener, because the listeners attach to the views and binder
 * it creates. The back key opens a confirmation dialog instead of closing the screen at once, and
 * a successful submit opens the record detail and finishes.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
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
import com.galnerex.common.AppRouter;
import com.galnerex.common.cache.CacheManager;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.ItemData;
import com.galnerex.interactive.ui.adapter.WordPreviewBinder;
import com.galnerex.interactive.ui.presenter.PracticeWorkPresenter;
import com.galnerex.interactive.ui.view.PracticeView;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path rather
 * than by class.
 */
@Route(path = "/interactive/activity_job_task_words_preview")
public class XSWordPreviewActivity extends XSBaseActivity<PracticeWorkPresenter> implements PracticeView {

    private SToolBar toolBar;
    private RecyclerView recyclerView;
    private Button commitButton;

    /**
     * Holds the ItemData rows; setAnswers replaces its contents and notifyItemChanged redraws one
     * row.
     */
    private EmptyStateAdapter adapter;
    /**
     * Kept as a field so setScrollEnabled can switch list scrolling on and off later.
     */
    private WrapperLinerLayoutManager layoutManager;
    private WordPreviewBinder itemDelegate;
    /**
     * Shown by showSavingDialog and closed by dismissSavingDialog. It is separate from
     * progressDialog, which backs showLoading, hideLoading and onDestroy.
     */
    private TextProgressDialog waitingDialog;
    private LoadingDialog2 progressDialog;

    /**
     * Returns a new PracticeWorkPresenter on every call rather than a cached one.
     */
    @Override
    public PracticeWorkPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsword_preview;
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
        // Views, adapter and dialogs are built only when an intent is present, and every later
        // method that uses these fields depends on this block having run.
        if (getIntent() != null) {
            toolBar = (SToolBar) findViewById(R.id.sToolBar);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            commitButton = (Button) findViewById(R.id.commitBt);

            adapter = new EmptyStateAdapter();
            // Keys the delegate map by ItemData.class, so every ItemData row is bound by the same
            // itemDelegate that onInitListener later gives a result listener.
            HashMap<Class, ItemDelegate> delegates = new HashMap<>();
            itemDelegate = new WordPreviewBinder();
            delegates.put(ItemData.class, itemDelegate);
            adapter.addItemDelegate(delegates);
            layoutManager = new WrapperLinerLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // A null item animator turns off RecyclerView change animations, so a partial notify
            // redraws a row in place.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);

            waitingDialog = DialogFactory.createDefaultTextProgressDialog(this);
            // Starts the presenter's work with 0 once the list and the saving dialog exist.
            mCoreHandler.startWork(0);
            progressDialog = DialogFactory.createCustomDialog(this);
        }
    }

    /**
     * Static entry point that takes the activity explicitly. It ignores the view and only opens
     * the exit dialog.
     */
    static void onToolbarBackClick(XSWordPreviewActivity activity, View view) {
        activity.showExitDialog();
    }

    /**
     * Reads toolBar, itemDelegate and commitButton, which are assigned in onInitView, so that
     * method must run first.
     */
    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(WordPreviewToolbarClickListener.create(this));
        itemDelegate.setListener(WordPreviewResultListener.create(this));
        commitButton.setOnClickListener(WordPreviewClickListener.create(this));
    }

    /**
     * Drops the result once the activity is finishing, so the presenter gets no item results after
     * the screen starts closing.
     */
    static void onItemResult(XSWordPreviewActivity activity, JSONObject result, ItemData item) {
        if (!activity.isFinishing()) {
            activity.mCoreHandler.onResultReceived(result, item);
        }
    }

    /**
     * Submits only when XSScreenUtils.isFastClick() returns false; a tap it flags does nothing.
     */
    static void onCommitClick(XSWordPreviewActivity activity, View view) {
        if (!XSScreenUtils.isFastClick()) {
            activity.mCoreHandler.onSubmitClick();
        }
    }

    @Override
    public void getData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = true;
        // The back key is always consumed (processed stays true) and answered with the exit
        // dialog. Every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the loading dialog here keeps it from outliving the activity's window.
        progressDialog.dismiss();
    }

    final void showExitDialog() {
        // In practice mode the message is the no_save_answer text; otherwise it is the
        // is_login_out text.
        int text = R.string.ssound_txt_no_save_answer;
        if (!mCoreHandler.isPracticeMode()) {
            text = R.string.ssound_txt_is_login_out;
        }
        // The positive button (answer label) gets the shared cancel listener, and the negative
        // button (login_out label) gets a listener built for this activity; the dialog is also
        // cancellable.
        DialogFactory.createFailedDialog(this)
                .setContentRes(text)
                .setPositiveListener(WordPreviewDialogCancelListener.getInstance())
                .setNegativeListener(WordPreviewDialogConfirmListener.create(this))
                .setCancelable(true)

                .setPositiveText(R.string.ssound_txt_answer)
                .setNegativeText(R.string.ssound_txt_login_out)
                .create()
                .show();
    }

    /**
     * Static dialog callback that only dismisses, leaving the activity open.
     */
    static void onExitDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismisses the dialog before finishing, so it is closed before the activity goes away.
     */
    static void onExitDialogConfirm(XSWordPreviewActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showCenterToast(text);
    }

    @Override
    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onLoadStarted() {
    }

    static void showDeleteDialogOnMain(XSWordPreviewActivity activity) {
        XSDialogUtils.showWorkDeleteDialog(activity);
    }

    @Override
    public void showWorkDeleteDialog() {
        // Hands a WordPreviewLoadAction to UIThreadUtil.ensureRunOnMainThread instead of touching
        // views here; showDeleteDialogOnMain is the static helper that shows the delete dialog
        // itself.
        UIThreadUtil.ensureRunOnMainThread(WordPreviewLoadAction.create(this));
    }

    static void showRedoDialogOnMain(XSWordPreviewActivity activity, String originAudio) {
        XSDialogUtils.showWorkRedoDialog(activity, originAudio);
    }

    @Override
    public void showWorkRedoDialog(String originAudio) {
        // Same pattern for the redo prompt: originAudio is captured in a WordPreviewTextAction,
        // and showRedoDialogOnMain shows the dialog with it.
        UIThreadUtil.ensureRunOnMainThread(WordPreviewTextAction.create(this, originAudio));
    }

    @Override
    public void showClearCacheDialog() {
        // Not cancellable, so one of the two buttons must be chosen. The cancel-labelled button
        // uses the shared WordPreviewDialogClickListener, the clear-cache button uses a listener
        // bound to this activity, and the title and content text are fixed strings.
        DialogFactory.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener(WordPreviewDialogClickListener.getInstance())
                .setPositiveText(R.string.ssound_txt_clear_cache)
                .setPositiveListener(WordPreviewDialogOptionListener.create(this))
                .setTitle("内存空间不足100M！")
                .setContent("需清除缓存才能作答")
                .create()
                .show();
    }

    static void onClearCacheCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onClearCacheConfirm(XSWordPreviewActivity activity, DialogInterface dialog, int which) {
        // Dismisses first, then schedules a WordPreviewRefreshAction through
        // UIThreadUtil.runOnWorkThread, so that work runs off the UI thread.
        dialog.dismiss();
        UIThreadUtil.runOnWorkThread(WordPreviewRefreshAction.create(activity));
    }

    static void clearCache(XSWordPreviewActivity activity) {
        // Passes the activity to CacheManager as the context whose cache is cleared.
        CacheManager.getInstance().clearCache(activity);
    }

    @Override
    public void showSavingDialog() {
        waitingDialog.show();
        // The dismiss listener is set after show() and again on every call, replacing any earlier
        // one.
        waitingDialog.setOnDismissListener(WordPreviewDialogDismissListener.create(this));
    }

    static void onSavingDialogDismiss(XSWordPreviewActivity activity, DialogInterface dialog) {
        // Cancels the presenter's downloads when the saving dialog closes; the dialog argument is
        // not read.
        activity.mCoreHandler.cancelDownloads();
    }

    @Override
    public void dismissSavingDialog() {
        waitingDialog.dismiss();
    }

    @Override
    public void notifyItemChanged(int position) {
        // A range of one item starting at position, which amounts to a single-row change.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        layoutManager.setScrollEnabled(enabled);
    }

    @Override
    public void setCommitEnabled(boolean enabled) {
        // Sets both enabled and clickable, so a disabled button also ignores taps.
        commitButton.setEnabled(enabled);
        commitButton.setClickable(enabled);
    }

    @Override
    public void setAnswers(List<ItemData> items) {
        // Clears before adding, so each call replaces the list rather than appending to it.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void onResultReady(InteractiveAnswerDetail result, boolean roleplay) {
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void openScoreMenu(String avatar, String userName, int score, boolean finished, boolean instantly) {
        // ScoreMenuActivity.start takes score before avatar and userName, unlike this method's
        // parameter order.
        ScoreMenuActivity.start(this, score, avatar, userName, finished, instantly);
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void showNetError() {
        // Wraps the request in a WordPreviewMainAction for UIThreadUtil.ensureRunOnMainThread;
        // showNetCheckDialogOnMain is the static helper that shows the network-check dialog.
        UIThreadUtil.ensureRunOnMainThread(WordPreviewMainAction.create(this));
    }

    static void showNetCheckDialogOnMain(XSWordPreviewActivity activity) {
        XSDialogUtils.showNetCheckDialog(activity);
    }

    @Override
    public void onSubmitResult(PracticeSubmitEntity result) {
        // category and score pass through XSNumberFormatUtils.stringFormatInt before routing. The
        // activity then finishes, so back does not return to the preview.
        AppRouter.getInstance().openTaskRecordDetail(result.recordId,
                XSNumberFormatUtils.stringFormatInt(result.category),
                XSNumberFormatUtils.stringFormatInt(result.score),
                result.memo);
        finish();
    }
}
