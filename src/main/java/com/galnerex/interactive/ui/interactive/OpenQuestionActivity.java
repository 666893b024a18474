/*
 * Shows one open question at a time as a list of mixed cells (tip, stem, recording, image, input),
 * each drawn by the delegate registered for its data class. OpenQuestionPresenter drives the flow:
 * getData asks it for the first item, and it answers through the OpenQuestionView callbacks here,
 * such as showQuestions and updateButtons. The next button, photo replacement and event bus
 * messages all call back into the presenter. A picked picture comes back through onActivityResult
 * and the picture callback, which sets the image path and uploads the answer. Back never leaves
 * directly; it goes through a confirmation dialog.
 */
package com.galnerex.interactive.ui.interactive;

import java.io.File;
import android.graphics.Bitmap;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.TextProgressDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.common.cache.CacheManager;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.items.ImageItemData;
import com.galnerex.interactive.ui.openquestion.items.ImageQuestionItem;
import com.galnerex.interactive.ui.openquestion.items.InputData;
import com.galnerex.interactive.ui.openquestion.items.InputItem;
import com.galnerex.interactive.ui.openquestion.items.OpenQuestionAdapter;
import com.galnerex.interactive.ui.openquestion.items.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.items.QuestionStemItem;
import com.galnerex.interactive.ui.openquestion.items.RecordData;
import com.galnerex.interactive.ui.openquestion.items.RecordItem;
import com.galnerex.interactive.ui.openquestion.items.TipItem;
import com.galnerex.interactive.ui.openquestion.items.TipItemData;
import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;
import com.galnerex.interactive.ui.view.OpenQuestionView;

import java.util.HashMap;
import java.util.List;

@Route(path = "/interactive/activity_job_task_open_question")
public class OpenQuestionActivity extends XSBaseActivity implements OpenQuestionView {
    private SToolBar toolBar;
    private RecyclerView recyclerView;
    /**
     * Left package-visible so the static helpers below can reach it through their activity
     * argument.
     */
    TextView nextTv;
    private TextView changePicTextView;
    OpenQuestionAdapter questionAdapter;
    /**
     * Kept as a field so setScrollEnabled can turn list scrolling on and off later.
     */
    private WrapperLinerLayoutManager layoutManager;
    private CommonDialog exitDialog;
    private TextProgressDialog loadingDialog;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_open_question;
    }

    /**
     * Takes no intent; the presenter is only told to load in getData.
     */
    public OpenQuestionPresenter createPresenter() {
        return new OpenQuestionPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }


    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nextTv = (TextView) findViewById(R.id.nextTv);
        changePicTextView = (TextView) findViewById(R.id.changePicTv);
        questionAdapter = new OpenQuestionAdapter();
        // Each data class maps to one delegate, so every object given to showQuestions must be one
        // of these five types.
        HashMap<Class, ItemDelegate> itemDelegates = new HashMap<>();
        itemDelegates.put(TipItemData.class, new TipItem());
        itemDelegates.put(QuestionStemData.class, new QuestionStemItem());
        itemDelegates.put(RecordData.class, new RecordItem());
        itemDelegates.put(ImageItemData.class, new ImageQuestionItem(this));
        itemDelegates.put(InputData.class, new InputItem());
        questionAdapter.addItemDelegate(itemDelegates);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(questionAdapter);
        // Built once and shown by onBackPressed: OK dismisses it and finishes the screen, Cancel
        // only dismisses it.
        exitDialog = DialogFactory.createFailedDialog(this)
                .setMessage(ResourceUtils.formatString(R.string.ssound_txt_is_login_out))
                .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        // Reused by showExitDialog and dismissExitDialog.
        loadingDialog = DialogFactory.createDefaultTextProgressDialog(this);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> onBackPressed());
        toolBar.setRightClickListener(OpenQuestionToolbarClickListener.create(this));
        nextTv.setOnClickListener(view -> ((OpenQuestionPresenter) mCoreHandler).onNextClick());
        changePicTextView.setOnClickListener(view -> {
            // A new photo is refused while recording or playback is running; recording is checked
            // first, so only its message shows if both are true.
            if (((OpenQuestionPresenter) mCoreHandler).isRecording()) {
                ToastUtils.showCenterToast(ResourceUtils.formatString(R.string.ssound_txt_recording));
            } else if (((OpenQuestionPresenter) mCoreHandler).isPlaying()) {
                ToastUtils.showCenterToast(ResourceUtils.formatString(R.string.ssound_txt_playing));
            } else {
                // The picker's result comes back through onActivityResult, which forwards request
                // codes 10000 to 10002 to PictureSelectUtils.
                ViewUtils.selectPhoto(this, OpenQuestionPictureCallback.create(this), new PictureSelectUtils.Options());
            }
        });
    }

    /**
     * Reports a record-state change to the presenter, passing whether the next button is currently
     * visible.
     */
    static void onShowMenu(OpenQuestionActivity activity, View view) {
        ((OpenQuestionPresenter) activity.mCoreHandler)
                .onRecordStateChanged(activity.nextTv.getVisibility() == View.VISIBLE);
    }

    /**
     * The cropped picture goes into the question's image item, then it is uploaded.
     */
    static void onPictureCallback(OpenQuestionActivity activity, Bitmap bitmap, File file) {
        ((OpenQuestionPresenter) activity.mCoreHandler).applyAudioPath(activity.questionAdapter.getList(),
                "file://" + CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH);
        ((OpenQuestionPresenter) activity.mCoreHandler).uploadCurrentAnswer();
    }

    @Override
    public void getData() {
        // The first question is requested only when the activity has an intent.
        if (getIntent() != null) {
            ((OpenQuestionPresenter) mCoreHandler).nextItem();
        }
    }

    @Override
    public void showQuestions(List data, boolean isLast) {
        // The last question gets the complete label; all others get the next-question label.
        nextTv.setText(isLast ? ResourceUtils.formatString(R.string.ssound_txt_interactive_complete)
                : ResourceUtils.formatString(R.string.ssound_txt_interactive_role_play_next_question));
        questionAdapter.clear();
        questionAdapter.addAll(data);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        layoutManager.setScrollEnabled(enabled);
    }

    @Override
    public void refreshItem(int position) {
        // Only the one changed cell is rebound.
        questionAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void updateButtons(boolean nextState, boolean changePicState, boolean overState) {
        // Assumes the toolbar's right view is a LinearLayout whose first child is a TextView. When
        // overState is true that text stops taking clicks and is drawn in the primary color.
        LinearLayout view = (LinearLayout) toolBar.getRightView();
        if (view != null) {
            TextView textView = (TextView) view.getChildAt(0);
            if (textView != null) {
                textView.setClickable(!overState);
                textView.setTextColor(overState ? ResourceUtils.getColor(R.color.ssound_colorPrimary) : ResourceUtils.getColor(R.color.ssound_color_333333));
            }
        }
        nextTv.setVisibility(nextState ? View.VISIBLE : View.GONE);
        changePicTextView.setVisibility(changePicState ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadingMessage(String content) {
        // Uses DialogUtilsV1's own dialog, separate from the loadingDialog field.
        DialogUtilsV1.showLoadingDialog(this, content, true);
    }

    @Override
    public void hideLoadingMessage() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showClearCacheDialog() {
        DialogFactory.createSuccessDialog(this).setCancelable(false).setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveText(R.string.ssound_txt_clear_cache).setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    // The cache is cleared on a worker thread so the UI does not block.
                    UIThreadUtil.runOnWorkThread(() -> CacheManager.getInstance().clearCache(this));
                })
                .setMessage("内存空间不足100M！").setDescription("需清除缓存才能作答")
                .build()
                .show();
    }

    @Override
    public void showExitDialog() {
        loadingDialog.show();
        // Dismissing this dialog by any path asks the presenter to cancel downloads.
        loadingDialog.setOnDismissListener(dialog -> ((OpenQuestionPresenter) mCoreHandler).cancelDownloads());

    }

    @Override
    public void dismissExitDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void showDeleteConfirm() {
        // Posted to the main thread so the presenter can call this from a worker thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            case 70000100:
                int position = (int) event.data;
                // Only data2 is used, as the item index; it is set before showCurrentItem so the
                // new index is the one shown.
                int type = (int) event.data2;
                ((OpenQuestionPresenter) mCoreHandler).setCurrentIndex(type);
                ((OpenQuestionPresenter) mCoreHandler).showCurrentItem();
                break;
            case 70000106:
                ((OpenQuestionPresenter) mCoreHandler).updateButtonStates();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picture request codes are forwarded; results for any other code are ignored
        // here.
        switch (requestCode) {
            case 10000:
            case 10001:
            case 10002:
                PictureSelectUtils.getInstance().onActivityResultCb(this, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only opens the exit dialog; the screen closes when its OK button calls finish.
        exitDialog.show();
    }
}
