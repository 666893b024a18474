/*
 * Shows a dictation task as a vertical list of answer rows with an on-screen keyboard, and passes
 * each user action to mCoreHandler. onInitView builds the views, keyboard, adapter and dialogs,
 * then hands the task parcelable to the handler. onInitListener must run after it, because it
 * attaches listeners to those same objects. The handler updates the screen through the
 * DictationPreviewView callbacks: the list contents, single-row refreshes, loading and saving
 * dialogs, the score menu and the continue screen.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.ItemDividerDecoration;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.CustomLoadingDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.TextProgressDialog;
import com.example.ui.widget.keyboard.ActionListener;
import com.example.ui.widget.keyboard.KeyboardHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.DictationItem;
import com.galnerex.interactive.ui.adapter.DictationItemBinder;
import com.galnerex.interactive.ui.presenter.CategoryTaskPresenter;
import com.galnerex.interactive.ui.view.DictationPreviewView;

import java.util.HashMap;
import java.util.List;

/**
 * @Description 听写
 */
@Route(path = "/interactive/activity_job_task_dictation_preview")
public class XSDictationPreviewActivity extends XSBaseActivity<CategoryTaskPresenter> implements DictationPreviewView {

    //加载动画
    private CustomLoadingDialog loadingDialog;
    /**
     * Shown by showSaving and dismissed by hideSaving around answer saving; created once in
     * onInitView with a fixed label.
     */
    private TextProgressDialog saveDialog;
    private RelativeLayout rootLayout;
    private RelativeLayout parentLayout;
    private LinearLayout keyPlaceLayout;
    /**
     * Shared with dictationDelegate, so the rows and the keyboard's confirm action work on the
     * same input session.
     */
    private KeyboardHelper keyboard;

    private SToolBar toolbar;
    private RecyclerView recyclerView;
    private Button commitButton;

    private EmptyStateAdapter adapter;
    /**
     * Tracks which row is selected; the keyboard action reads that row's position back from here.
     */
    private DictationItemBinder dictationDelegate;

    @Override public CategoryTaskPresenter getPresenter() {
        return createPresenter();
    }

    @Override public int getLayoutID() {
        return R.layout.ssound_activity_xsdictation_preview;
    }

    public CategoryTaskPresenter createPresenter() {
        return new CategoryTaskPresenter();
    }

    @Override public IUIOption getUIOperational() {
        return this;
    }

    @Override public void onInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
            parentLayout = (RelativeLayout) findViewById(R.id.rlParent);
            keyPlaceLayout = (LinearLayout) findViewById(R.id.llKeyPlace);
            toolbar = (SToolBar) findViewById(R.id.sToolBar);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            commitButton = (Button) findViewById(R.id.commitBt);

            // Built with the placeholder, root and parent layouts, which the keyboard needs in
            // order to show itself inside this screen.
            keyboard =
                new KeyboardHelper(getApplicationContext(), keyPlaceLayout, rootLayout, parentLayout, true);
            adapter = new EmptyStateAdapter();
            HashMap<Class, ItemDelegate> mItemLibrary = new HashMap<>();
            // The adapter renders each DictationItem through this binder, so items of any other
            // class have no delegate registered here.
            dictationDelegate = new DictationItemBinder(keyboard);
            mItemLibrary.put(DictationItem.class, dictationDelegate);
            adapter.addItemDelegate(mItemLibrary);
            WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
            // The value 1 is the RecyclerView vertical orientation constant.
            layoutManager.setOrientation(1);
            recyclerView.addItemDecoration(
                new ItemDividerDecoration(this, 0, 1,
                    ResourceUtils.getColor(R.color.ssound_color_e8e8e8)));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // The list stays empty until the handler reads this extra and calls showItems.
            mCoreHandler.loadFromIntent(intent.getParcelableExtra("task_detail.data"));

            //加载动画
            loadingDialog = DialogFactory.createCustomDialog(this);
            saveDialog = DialogFactory.createTextProgressDialog(this, "答案保存中");
        }
    }

    @Override public void onInitListener() {
        //回复输入
        keyboard.setActionListener(new ActionListener() {
            @Override public void onAction() {
                // The position comes from the binder rather than the keyboard, because the
                // keyboard does not know which row it is typing into.
                int position = dictationDelegate.getSelectedPosition();
                RecyclerView.ViewHolder holder =
                    recyclerView.findViewHolderForAdapterPosition(position);
                // findViewHolderForAdapterPosition returns null when the row is not laid out, for
                // example after it scrolls off screen. The instanceof check then fails, so the
                // confirm key does nothing.
                if (holder instanceof BaseListAdapter.BaseViewHolder) {
                    EditText inputEt =
                        ((BaseListAdapter.BaseViewHolder) holder).findView(R.id.inputEt);
                    String text = inputEt.getText().toString();
                    // For empty input the keyboard stays open and nothing is submitted, so the
                    // user can keep typing in the same row.
                    if (TextUtils.isEmpty(text)) {
                        showToast(ResourceUtils.formatString(R.string.ssound_txt_error_input));
                        return;
                    }
                    // The keyboard is hidden before the submission is handed to the handler, so it
                    // is already closed while the answer is processed.
                    keyboard.hideKeyboard();
                    mCoreHandler.submitAnswer(position, text);
                }
            }
        });

        // The toolbar back arrow and the hardware back key both open the same confirm dialog
        // instead of leaving the screen directly.
        toolbar.setLeftClickListener(view -> showLogoutDialog());

        dictationDelegate.setListener(new DictationItemBinder.DictationListener() {
            @Override public void onPlay(String audioPath) {
                mCoreHandler.playAudio(audioPath);
            }

            @Override public void onStopPlay() {
                mCoreHandler.stopAudio();
            }

            @Override public void onSelect(int position) {
                mCoreHandler.selectItem(position);
            }

            // This path repeats the empty-input check of the keyboard action, for answers that
            // reach the handler from the row itself.
            @Override public void onSubmit(int position, String input) {
                if (TextUtils.isEmpty(input)) {
                    showToast(ResourceUtils.formatString(R.string.ssound_txt_error_input));
                    return;
                }
                mCoreHandler.submitAnswer(position, input);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The fast-click check drops rapid repeat taps, so one tap leads to a single
                // submitAll call.
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                mCoreHandler.submitAll();
            }
        });
    }

    @Override public void getData() {

    }

    @Override public void showItems(List<DictationItem> items) {
        // The list is cleared first, so each showItems call replaces the whole list rather than
        // appending to it, which lets the handler resend the full list.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override public void refreshItem(int position) {
        // A range of one row starting at position makes only that row rebind, so other rows keep
        // their view state.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override public void showToast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * The negative button only closes the dialog and the user stays on the task. The positive
     * button closes it and then finishes the activity. Touching outside also dismisses it, because
     * it is cancelable.
     */
    final void showLogoutDialog() {
        DialogFactory.createFailedDialog(XSDictationPreviewActivity.this)
            .setMessage(R.string.ssound_txt_is_login_out)
            .setNegativeListener((dialog, which) -> dialog.dismiss())
            .setPositiveListener((dialog, which) -> {
                dialog.dismiss();
                finish();
            })
            .setCancelable(true)
            .setNegativeText(R.string.ssound_txt_answer)
            .setPositiveText(R.string.ssound_txt_login_out)
            .build()
            .show();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showLogoutDialog();
                // Returning true consumes the back key, so the default back handling does not
                // finish the activity before the user confirms.
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override public void showDeleteDialog() {
        // Wrapped in ensureRunOnMainThread so the dialog is still shown on the main thread if the
        // handler calls this from another thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override public void showRedoDialog(String msg) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, msg));
    }

    @Override public void openScoreMenu(String categoryName, String scoreId, int score,
        boolean isConfig, boolean showContinue) {
        // Argument order differs from this method's own parameters: the score goes second, ahead
        // of the category name.
        ScoreMenuActivity.start(this, score, categoryName, scoreId, isConfig, showContinue);
    }

    @Override public void showLoading() {
        loadingDialog.show();
    }

    @Override public void showSaving() {
        saveDialog.show();
    }

    @Override public void hideSaving() {
        saveDialog.dismiss();
    }

    /**
     * The continue screen is opened with the current task id and a fixed continue command string,
     * and this activity then finishes so it is not left in the back stack.
     */
    @Override public void finishWithContinue() {
        AppRouter.getInstance()
            .openInteractiveTaskContinue(
                mCoreHandler.getTaskId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }
}
