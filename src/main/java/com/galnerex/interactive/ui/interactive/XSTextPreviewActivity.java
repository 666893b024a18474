/*
 * An Android screen that lists sentence items in a vertical RecyclerView, lets each row be scored
 * through its item delegate, and submits the work through a PracticeWorkPresenter. The framework
 * calls onInitView first, which builds the list and dialogs and calls startReview on the
 * presenter. onInitListener then wires the toolbar, the commit button and the row callbacks. The
 * presenter reaches back through the PracticeView methods to fill the list, scroll, lock scrolling
 * or the commit button, and open dialogs. Three separate dialogs are in use: the shared
 * DialogUtilsV1 loading dialog, loadingDialog and saveDialog.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.dialog.TextProgressDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.common.AppRouter;
import com.galnerex.common.cache.CacheManager;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.ItemData;
import com.galnerex.interactive.ui.adapter.SentencePreviewItem2;
import com.galnerex.interactive.ui.presenter.PracticeWorkPresenter;
import com.galnerex.interactive.ui.view.PracticeView;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered under this route path so the router can open the screen by path.
 */
@Route(path = "/interactive/activity_job_task_text_preview")
public class XSTextPreviewActivity extends XSBaseActivity
        implements PracticeView {
    //标题栏
    private SToolBar toolBar;
    private EmptyStateAdapter adapter;
    /**
     * Kept as a field so setScrollEnabled can lock or unlock list scrolling later.
     */
    private WrapperLinerLayoutManager layoutManager;
    /**
     * The one delegate that draws every ItemData row; it is stored so onInitListener can attach
     * the scoring listener to the instance onInitView created.
     */
    private SentencePreviewItem2 itemDelegate;
    private Button commitButton;
    /**
     * Shown and hidden only by showLoading and dismissLoading, independent of the DialogUtilsV1
     * loading dialog.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Dismissing it by any path triggers cancelDownloads once showSaveDialog has set its listener.
     */
    private TextProgressDialog saveDialog;
    private RecyclerView recyclerView;

    @Override
    public XSCommonPresenter getPresenter() {
        // Each call returns a new PracticeWorkPresenter; the casts of mCoreHandler below rely on
        // that field holding this type.
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstext_preview;
    }

    public PracticeWorkPresenter createPresenter() {
        return new PracticeWorkPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself serves as the UI option handler.
        return this;
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        commitButton = (Button) findViewById(R.id.commitBt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new EmptyStateAdapter();
        // Maps each row class to its delegate, so only ItemData rows can be rendered.
        HashMap<Class, ItemDelegate> dao = new HashMap<>();
        itemDelegate = new SentencePreviewItem2();
        dao.put(ItemData.class, itemDelegate);
        adapter.addItemDelegate(dao);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, notifyItemChanged redraws a row in place instead of running
        // the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        saveDialog = DialogFactory.createDefaultTextProgressDialog(this);
        ((PracticeWorkPresenter) mCoreHandler).startReview();
        loadingDialog = DialogFactory.createCustomDialog(this);
    }

    @Override
    public void onInitListener() {
        // The toolbar's left button asks for the same exit confirmation as the back key.
        toolBar.setLeftClickListener(v -> showExitDialog());
        commitButton.setOnClickListener(TextPreviewClickListener.create(this));
        itemDelegate.setListener(new SentencePreviewItem2.SentenceListener() {
            // Results that arrive after the screen has started closing are dropped, not passed to
            // the presenter.
            @Override
            public void onScoreResult(JSONObject resultEntity, ItemData itemData) {
                //解析结果
                if (!XSTextPreviewActivity.this.isFinishing())
                    ((PracticeWorkPresenter) XSTextPreviewActivity.this.mCoreHandler)
                            .onResultReceived(resultEntity, itemData);
            }

            @Override
            public void showMessage(String resultString) {
                // The same finishing guard keeps a toast from appearing after the screen is
                // closing.
                if (!XSTextPreviewActivity.this.isFinishing()) {
                    XSTextPreviewActivity.this.showToast(resultString);
                }
            }
        });

    }

    /**
     * Shows the blocking save message first, then asks the presenter to submit with true; the
     * message stays until a later closeLoadingDialog call such as the one in onSaveFinished.
     */
    static void onCommitClick(XSTextPreviewActivity activity, View view) {
        DialogUtilsV1.showLoadingDialog(activity,
                ResourceUtils.formatString(R.string.ssound_txt_save_answer, new Object[0]));
        ((PracticeWorkPresenter) activity.mCoreHandler).submitWork(true);
    }

    /**
     * Left empty; the first load is started by startReview in onInitView.
     */
    @Override
    public void getData() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void scrollToPosition(int itemPosition) {
        recyclerView.smoothScrollToPosition(itemPosition);
    }

    @Override
    public void hideLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showDeleteDialog() {
        // The presenter may call this from any thread, so the dialog is posted to the main thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showRedoDialog(String msg) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, msg));
    }

    @Override
    public void showClearCacheDialog() {
        // Not cancelable, so the user must choose between cancelling and clearing the cache.
        DialogFactory.createSuccessDialog(XSTextPreviewActivity.this)
                .setCancelable(false)
                .setLeftButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setLeftButtonListener((dialog, which) -> dialog.dismiss())
                .setRightButtonText(R.string.ssound_txt_clear_cache)
                .setRightButtonListener((dialog, which) -> {
                    dialog.dismiss();
                    // clearing the cache runs off the main thread
                    UIThreadUtil.runOnWorkThread(() -> CacheManager.getInstance().clearCache(this));
                })
                .setTitle("内存空间不足100M！")
                .setMessage("需清除缓存才能作答")
                .build()
                .show();
    }

    @Override
    public void showSaveDialog() {
        saveDialog.show();
        // The listener fires on every dismissal, including dismissSaveDialog, so a normal close
        // also calls cancelDownloads.
        saveDialog.setOnDismissListener(
                dialog -> ((PracticeWorkPresenter) mCoreHandler).cancelDownloads());
    }

    @Override
    public void dismissSaveDialog() {
        saveDialog.dismiss();
    }

    @Override
    public void setScrollEnabled(boolean enable) {
        layoutManager.setScrollEnabled(enable);
    }

    @Override
    public void setCommitEnabled(boolean enable) {
        // Both flags are set together, so a disabled button also ignores clicks.
        commitButton.setEnabled(enable);
        commitButton.setClickable(enable);
    }

    @Override
    public void notifyItemChanged(int position) {
        // A range of length one refreshes exactly the row at position.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void showItems(List<ItemData> entityList) {
        DialogUtilsV1.closeLoadingDialog();
        // Clearing before adding replaces the list instead of appending to it.
        adapter.clear();
        adapter.addAll(entityList);
    }

    @Override
    public void onSaveFinished(InteractiveAnswerDetail answerDetail, boolean isWithRight) {
        DialogUtilsV1.closeLoadingDialog();
        // When isWithRight is false, the answer detail is stored, the job task text screen is
        // opened and this one finishes; when it is true, only the loading dialog is closed and the
        // screen stays open.
        if (!isWithRight) {
            IntentUtils.getInstance(this).putString(answerDetail);
            AppRouter.getInstance()
                    .openJobTaskText();
            finish();
        }
    }

    @Override
    public void onSubmitResult(PracticeSubmitEntity result) {
    }

    /**
     * 退出作答提示框
     */
    final void showExitDialog() {

        // The left button finishes the activity, the right button only closes the dialog so
        // answering continues, and tapping outside also closes it.
        DialogFactory.createFailedDialog(XSTextPreviewActivity.this)
                .setTitleRes(R.string.ssound_txt_is_login_out)
                .setRightButtonListener((dialog, which) -> dialog.dismiss())
                .setLeftButtonListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setRightButtonText(R.string.ssound_txt_answer)
                .setLeftButtonText(R.string.ssound_txt_login_out)
                .build()
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For KEYCODE_BACK, toParent becomes false and true is returned, so the key is consumed
        // and only the exit dialog appears; any other key, for example KEYCODE_VOLUME_UP, goes to
        // super.onKeyDown.
        boolean toParent = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                toParent = false;
                //点击back键不关闭后续会处理
                showExitDialog();
                break;
        }

        if (toParent) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void openScoreMenu(String resultJson, String resultPlain, int contentID, boolean isWithWrong,
                              boolean isExercises) {
        // Passes the presenter's values on to ScoreMenuActivity, which takes contentID first.
        ScoreMenuActivity.start(this, contentID, resultJson, resultPlain, isWithWrong, isExercises);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void showNetErrorDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // Checked on the main thread just before showing, so no dialog is attached to an
            // activity that is already finishing.
            if (!isFinishing()) {
                XSDialogUtils.showNetCheckDialog(this);
            }
        });
    }

}
