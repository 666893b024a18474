/*
 * Runs a read-aloud text task screen. It lists task items in a RecyclerView and offers play, stop
 * and submit-again controls. It also offers a playback speed choice, stored through XSSpUtil under
 * the key "audioPlaySpeed". The work is driven by mCoreHandler: onInitView calls loadTask, clicks
 * call playNext, resetPlayback or submitWork, and a scored item passes its JSON result to
 * postEvalResult. As an InteractiveTextView, the activity receives answers through callbacks such
 * as setItems, setButtonState, updateProgress, showNetError and saveResultAndFinish. Two dialogs
 * are kept as state: backDialog confirms leaving, and netDialog is built on the first network
 * error and reused afterwards.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.ItemDividerDecoration;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogBuilder;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.common.AppRouter;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.TaskItemData;
import com.galnerex.interactive.ui.adapter.TextItemAdapter;
import com.galnerex.interactive.ui.adapter.TextTaskItem;
import com.galnerex.interactive.ui.presenter.SentenceEvalPresenter;
import com.galnerex.interactive.ui.view.InteractiveTextView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Registers this screen under the router path, so other code can open it by path instead of by
 * class.
 */
@Route(path = "/interactive/activity_job_task_text")
public class XSTextActivity extends XSBaseActivity<SentenceEvalPresenter> implements View.OnClickListener, InteractiveTextView {

    private SToolBar toolBar;
    private TextView titleView;
    private TextView buttonView;
    private TextView submitAgainView;
    private ImageView stopView;
    private ImageView playView;
    private XSInteractiveJobProcessView processView;

    /**
     * 播放速度控件
     */
    private TextView speedView;
    private LinearLayout speedLayout;
    private TextItemAdapter adapter;
    private TextTaskItem textDelegate;
    private WrapperLinerLayoutManager layoutManager;
    /**
     * Built at the end of onInitView. The left toolbar listener and onKeyDown both use it without
     * a null check, so they rely on onInitView having run first.
     */
    CommonDialog backDialog;
    /**
     * Null until the first showNetError call; later errors reuse the same dialog and only replace
     * its text. For this reason dismissNetDialog checks for null before touching it.
     */
    CommonDialog netDialog;

    /**
     * Each call builds a new SentenceEvalPresenter through createPresenter; nothing is cached in
     * this class.
     */
    @Override
    public SentenceEvalPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstext;
    }

    public SentenceEvalPresenter createPresenter() {
        return new SentenceEvalPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        // Stops the display from sleeping for as long as this window is shown, since a reading
        // session can pass long stretches without any touch.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        processView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process);
        titleView = (TextView) findViewById(R.id.titleTv);
        buttonView = (TextView) findViewById(R.id.buttonTv);
        submitAgainView = (TextView) findViewById(R.id.submitAgainTv);
        stopView = (ImageView) findViewById(R.id.stopIv);
        playView = (ImageView) findViewById(R.id.playIv);
        speedLayout = (LinearLayout) findViewById(R.id.ll_adspeed);
        speedView = (TextView) findViewById(R.id.tv_adspeed);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The plain dialog builder is captured by the right toolbar listener; the isShowing check
        // keeps a second tap from showing it again.
        DialogBuilder backBuilder = DialogFactory.createPlainDialog(this);
        toolBar.setRightClickListener(v -> {
            if (!backBuilder.isShowing()) {
                backBuilder.show();
            }
        });
        // Items of class TaskItemData are drawn by textDelegate. It is kept in a field so that
        // onInitListener can attach the score callback to the same instance the adapter uses.
        adapter = new TextItemAdapter();
        HashMap<Class, ItemDelegate> rules = new HashMap<>();
        textDelegate = new TextTaskItem();
        rules.put(TaskItemData.class, textDelegate);
        adapter.addItemDelegate(rules);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDividerDecoration(this, 0, 15));
        recyclerView.setAdapter(adapter);
        // 默认速度显示
        if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1f) == 0.7f) {
            speedView.setText("0.7x");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1f) == 1f) {
            speedView.setText("\u6b63\u5e38");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1f) == 1.5f) {
            speedView.setText("1.5x");
        }
        // Called after the adapter and layout manager exist, because results come back through
        // setItems and scrollToPosition, which use them.
        mCoreHandler.loadTask();

        // Not cancelable, so outside taps cannot close it. The positive button dismisses it and
        // finishes the activity; the negative button only dismisses it, so the session continues.
        backDialog = DialogFactory.createFailedDialog(this)
                .setCancelable(false)
                .setPositiveTextRes(R.string.ssound_txt_role_play_back_sure)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setNegativeTextRes(R.string.ssound_txt_role_play_back_continue)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setMessageRes(R.string.ssound_txt_role_play_not_save_dialog)
                .create();
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(v -> {
            if (!backDialog.isShowing()) {
                backDialog.show();
            }
        });
        buttonView.setOnClickListener(this);
        stopView.setOnClickListener(this);
        playView.setOnClickListener(this);
        submitAgainView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        // textDelegate is assigned in onInitView; if it is still null here, no score listener is
        // attached and scores never reach mCoreHandler.
        if (textDelegate != null) {
            textDelegate.setListener(new TextTaskItem.TextScoreCallback() {
                @Override
                public void onScored(JSONObject score) {
                    // A score that arrives once the activity is finishing is dropped, so nothing
                    // is posted and no dialog is touched on a closing screen.
                    if (!isFinishing()) {
                        mCoreHandler.postEvalResult(score);
                        // Only the dismissal goes through ensureRunOnMainThread; postEvalResult
                        // runs on whichever thread delivered the score. A showing network-error
                        // dialog is closed once a score arrives.
                        UIThreadUtil.ensureRunOnMainThread(() -> dismissNetDialog());
                    }
                }
            });
        }
    }

    @Override
    public void getData() {

    }

    /**
     * Does nothing when netDialog was never built or is already hidden.
     */
    final void dismissNetDialog() {
        if (netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // buttonTv and playIv share one action, playNext. stopIv resets playback, the speed label
        // opens the popup, and submitAgainTv sends the answers again.
        int id = view.getId();
        if (id == R.id.buttonTv || id == R.id.playIv) {
            mCoreHandler.playNext();
        } else if (id == R.id.stopIv) {
            mCoreHandler.resetPlayback();
        } else if (id == R.id.tv_adspeed) {
            showSpeedPopup();
        } else if (id == R.id.submitAgainTv) {
            submitAnswer();
        }
    }

    /**
     * Shows the loading dialog before calling submitWork, so the dialog is up while the work is
     * sent; hideLoadingDialog closes it when mCoreHandler reports back. Also called from
     * setButtonState state 0 when isCrash is true.
     */
    private void submitAnswer() {
        String loadMsg = ResourceUtils.
                formatString(R.string.ssound_txt_save_answer);
        DialogUtilsV1.showLoadingDialog(this, loadMsg);
        mCoreHandler.submitWork();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, notification and home key events open backDialog and return true, which consumes
        // them so the default handling does not run (for back, that would finish the activity).
        // All other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
            case KeyEvent.KEYCODE_HOME:
                backDialog.show();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 展示播放速度选择pop
     */
    private void showSpeedPopup() {
        // Reads the stored speed once and highlights the matching option: that option gets the
        // accent color and its own background, and the other two get grey text and the shared
        // background. A value other than 0.7, 1 or 1.5 leaves all three as inflated.
        float speed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1f);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ssound_pop_select_speed_layout, null);
        final TextView speed07View = (TextView) contentView.findViewById(R.id.tv_speed07);
        final TextView speed10View = (TextView) contentView.findViewById(R.id.tv_speed10);
        final TextView speed15View = (TextView) contentView.findViewById(R.id.tv_speed15);
        if (speed == 0.7f) {
            speed07View.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            speed07View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
            speed10View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed10View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            speed15View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed15View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (speed == 1f) {
            speed07View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed07View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            speed10View.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            speed10View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
            speed15View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed15View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (speed == 1.5f) {
            speed07View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed07View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            speed10View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed10View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            speed15View.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            speed15View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
        }
        // The popup wraps its content and takes focus; the option listeners below close it after
        // they save a choice.
        final PopupWindow popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        speedLayout.getLocationOnScreen(location);
        // Places the popup's top-left corner 360 pixels above the top edge of speedLayout on
        // screen, with no gravity so the raw coordinates apply. For example, a layout at x=40,
        // y=1500 puts the popup at (40, 1140).
        popupWindow.showAtLocation(speedLayout, Gravity.NO_GRAVITY, location[0], location[1] - 360);
        // Each of the three option listeners repeats the same steps. It updates the speed label,
        // restyles the three options, stores the new speed under the key read above, and closes
        // the popup if it is still showing.
        speed07View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedView.setText("0.7x");
                speed07View.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                speed07View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
                speed10View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed10View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                speed15View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed15View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                // The stored value sets the label on the next onInitView and the highlight in the
                // next popup.
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 0.7f);
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        speed10View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedView.setText("\u6b63\u5e38");
                speed07View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed07View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                speed10View.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                speed10View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
                speed15View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed15View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1f);
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        speed15View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedView.setText("1.5x");
                speed07View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed07View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                speed10View.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed10View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                speed15View.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                speed15View.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1.5f);
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
    }


    @Override
    public void showTitle(String name, String desc) {
        toolBar.setCenterTxt(name);
        if (TextUtils.isEmpty(desc)) {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(desc);
        }
    }


    @Override
    public void setItems(List<TaskItemData> items) {
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void refreshItem(int position) {
        // Rebinds only the one row at position, leaving the other rows untouched.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void updateProgress(int n, int m) {
        new SpannableStringBuilder(n + "/" + m).setSpan(new
                        ForegroundColorSpan(getResources().getColor(R.color.ssound_colorPrimary)), 0,
                String.valueOf(n).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Passes the two values to processView in reversed order, m then n.
        processView.updateProgress(m, n);
    }

    @Override
    public void setButtonState(int state, boolean isCrash) {
        // Maps the state to which control is visible. State 0 shows the start-reading button, or,
        // with isCrash, hides it and saves at once. State 1 shows the active stop button, state 2
        // shows only play, state 3 hides every control, and state 4 shows only submit-again. Any
        // other state changes nothing.
        switch (state) {
            //点击跟读
            case 0:
                submitAgainView.setVisibility(View.GONE);
                stopView.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                if (isCrash) {
                    buttonView.setVisibility(View.GONE);
                    // The button is hidden but still gets the save label; submitAnswer then shows
                    // the loading dialog and sends the work without a tap.
                    buttonView.setText(ResourceUtils
                            .formatString(R.string.ssound_txt_save_answer));
                    //保存作答记录
                    submitAnswer();
                } else {
                    buttonView.setVisibility(View.VISIBLE);
                    buttonView.setText(ResourceUtils.formatString
                            (R.string.ssound_txt_start_read_text));
                }
                break;
            case 1:
                buttonView.setVisibility(View.GONE);
                submitAgainView.setVisibility(View.GONE);
                stopView.setVisibility(View.VISIBLE);
                // Only in this state does stop get the finished-style background and become
                // clickable. States 3 and 4 restore the unfinished background and turn clicks off
                // while it is hidden, and case 1 sets both again before showing it.
                stopView.setBackgroundResource(R.drawable.ssound_bg_item_flow_item_finish);
                stopView.setClickable(true);
                playView.setVisibility(View.GONE);
                break;
            case 2:
                buttonView.setVisibility(View.GONE);
                submitAgainView.setVisibility(View.GONE);
                stopView.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                break;
            case 3:
                buttonView.setVisibility(View.GONE);
                submitAgainView.setVisibility(View.GONE);
                stopView.setVisibility(View.GONE);
                stopView.setBackgroundResource(R.drawable.ssound_bg_item_flow_item_un_finish);
                stopView.setClickable(false);
                playView.setVisibility(View.GONE);
                break;
            case 4:
                buttonView.setVisibility(View.GONE);
                submitAgainView.setVisibility(View.VISIBLE);
                stopView.setVisibility(View.GONE);
                stopView.setBackgroundResource(R.drawable.ssound_bg_item_flow_item_un_finish);
                stopView.setClickable(false);
                playView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void scrollToPosition(int position) {
        // An offset of 0 aligns the item's top with the list's top edge, rather than scrolling
        // only far enough to bring it into view.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void saveResultAndFinish(AnswerRecord answerRecord) {
        // The record is handed to IntentUtils before openJobTaskTextPreview is called; finish then
        // closes this screen so it is not left under the preview.
        IntentUtils.getInstance(this).putString(answerRecord);
        AppRouter.getInstance().openJobTaskTextPreview();
        this.finish();
    }

    @Override
    public void hideLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showToast(String errorMsg) {
        ToastUtils.showCenterToast(errorMsg);
    }

    @Override
    public void showNetError(int n, int m) {
        // Wrapped so it can be called from any thread. n and m fill the failure message, and the
        // suggestion text is one of two strings chosen by whether the device is on Wi-Fi.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String failMsg = ResourceUtils.formatString(R.string.ssound_txt_net_connect_fail, n, m);
            String suggestMsg = ResourceUtils.formatString(R.string.ssound_txt_suggest_change_net,
                    wifiState ? "\u8bf7\u4eceWI-FI\u5207\u6362\u52304G"
                            : "\u8bf7\u57284G\u6539\u5584\u540e\u91cd\u8bd5");
            if (netDialog == null) {
                // The first call builds the dialog: non-cancelable, auto-dismissing, with a null
                // positive listener and a net-check extra button with no listener. Later calls
                // only replace the two messages, and either path shows the dialog if it is hidden.
                netDialog = XSDialogUtils.showReEvalDialog(this, wifiState, n, m)
                        .setSubMessage(suggestMsg)
                        .setMessage(failMsg)
                        .setPositiveListener((DialogInterface.OnClickListener) null)
                        .setAutoDismiss(true)
                        .setCancelable(false)
                        .setExtraButton(ResourceUtils.formatString(R.string.ssound_txt_examine_net_check), null)
                        .create();
            } else {
                netDialog.setMessage(failMsg);
                netDialog.setSubMessage(suggestMsg);
            }
            if (!netDialog.isShowing()) {
                netDialog.show();
            }
        });
    }

    @Override
    public void showWorkDeleteDialog() {
        // Wrapped so callers on any thread can trigger the dialog.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showNetCheckDialog(String errorMsg) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // netDialog is closed first so the net-check dialog does not open on top of it.
            dismissNetDialog();
            XSDialogUtils.showNetCheckDialog(this, errorMsg);
        });
    }

}
