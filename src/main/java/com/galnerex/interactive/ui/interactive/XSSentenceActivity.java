/*
 * Runs one sentence-reading task: it shows a sentence, plays its model audio, records the learner
 * reading it and shows the score and detail. As the EvalView, the activity takes UI callbacks from
 * a SentenceEvalPresenter2 reached through the casted mCoreHandler, and it forwards every button
 * tap back to that presenter. Playback, recording and evaluation move the buttons between three
 * lock states through applyRecordState. The chosen playback speed is shared through XSSpUtil under
 * the key "audioPlaySpeed", which both onInitView and the speed popup read and only the popup
 * writes. Setup must finish binding views before the presenter is started at the end of
 * onInitView.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.example.ui.widget.ScrollerLayout;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogBuilder;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.TextProgressDialog;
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
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.presenter.SentenceEvalPresenter2;
import com.galnerex.interactive.ui.view.EvalView;

import org.json.JSONObject;

/**
 * The ARouter path string is how other screens open this activity, so renaming it breaks those
 * routes.
 */
@Route(path = "/interactive/activity_job_task_sentence")
public class XSSentenceActivity extends XSBaseActivity
        implements View.OnClickListener, EvalView {
    private SToolBar toolBar;
    private XSInteractiveJobProcessView processView;
    private NestedScrollView scrollView;
    private LinearLayout parentLayout;
    private ScrollerLayout scrollerLayout;
    private TextView contentText;
    private TextView sentenceText;
    private TextView scoreText;
    private PlayView playView;
    RecordProgress3 recordProgress;
    private PlayView myPlayView;
    private EvalDetailView evalDetailView;
    private LinearLayout speedLayout;
    private TextView speedText;
    private TextView nextText;
    /**
     * Built once in onInitView and reused, so presenter calls to show or dismiss it always act on
     * the same dialog.
     */
    private TextProgressDialog downloadDialog;
    /**
     * 重新评测dialog
     */
    CommonDialog reEvalDialog;

    /**
     * Each call returns a new presenter from newPresenter rather than a cached one.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xssentence;
    }

    /**
     * This is public and not final, so a subclass may override it, but every cast of mCoreHandler
     * in this class needs the result to remain a SentenceEvalPresenter2.
     */
    public SentenceEvalPresenter2 newPresenter() {
        return new SentenceEvalPresenter2();
    }

    /**
     * The activity acts as its own IUIOption.
     */
    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    /**
     * All views must be found before the presenter calls at the end, because those calls can come
     * back into EvalView methods that touch these fields.
     */
    @Override
    public void onInitView() {
        toolBar = findViewById(R.id.sToolBar);
        processView = findViewById(R.id.id_interactive_process);
        scrollView = findViewById(R.id.scrollView);
        parentLayout = findViewById(R.id.llParent);
        scrollerLayout = findViewById(R.id.sl);
        contentText = findViewById(R.id.contentTv);
        sentenceText = findViewById(R.id.senceTv);
        scoreText = findViewById(R.id.scoreTv);
        playView = findViewById(R.id.playRp);
        recordProgress = findViewById(R.id.recordRp);
        myPlayView = findViewById(R.id.myRp);
        evalDetailView = findViewById(R.id.evalDetailView);
        evalDetailView.setParentScrollView(scrollView);
        speedLayout = findViewById(R.id.ll_adspeed);
        speedText = findViewById(R.id.tv_adspeed);
        nextText = findViewById(R.id.nextTv);
        ViewHelper.applyFont(contentText);
        ViewHelper.applyFont(sentenceText);

        // The dialog is built once, and the isShowing check keeps repeated taps on the right
        // toolbar button from stacking copies.
        DialogBuilder toolBarDialog = DialogFactory.createPlainDialog(this);
        toolBar.setRightClickListener(v -> {
            if (!toolBarDialog.isShowing()) {
                toolBarDialog.show();
            }
        });
        // The label follows the stored speed using exact float equality. This works because the
        // popup only ever stores the literals 0.7f, 1.0f and 1.5f. An unset key reads as 1.0f and
        // shows "正常", and any other stored value leaves the label as the layout set it.
        if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 0.7f) {
            speedText.setText("0.7x");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 1.0f) {
            speedText.setText("正常");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 1.5f) {
            speedText.setText("1.5x");
        }
        // The download dialog is created before the presenter calls below, so it already exists if
        // initTask, showWord or reportPlayDuration leads to showDownloadDialog.
        downloadDialog = DialogFactory.createDefaultTextProgressDialog(this);
        ((SentenceEvalPresenter2) mCoreHandler).initTask(1);
        ((SentenceEvalPresenter2) mCoreHandler).showWord();
        ((SentenceEvalPresenter2) mCoreHandler).reportPlayDuration();
    }

    @Override
    public void onInitListener() {
        // The left toolbar button uses the same exit confirmation as the back key, so leaving
        // always asks first.
        toolBar.setLeftClickListener(v -> showExitDialog());
        playView.setOnClickListener(this);
        recordProgress.setOnClickListener(this);
        myPlayView.setOnClickListener(this);
        speedText.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // When the record progress bar reaches its end, the presenter is told to stop recording,
        // so a take ends on its own at the time limit as well as on a second tap.
        recordProgress.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {

            }

            @Override
            public void onProgressEnd() {
                ((SentenceEvalPresenter2) mCoreHandler).stopRecord();
            }
        });
    }

    /**
     * Left empty because loading the task starts from onInitView instead.
     */
    @Override
    public void getData() {

    }


    /**
     * Each branch passes the button's current playing or recording flag, so the presenter decides
     * whether this tap starts or stops the action. For example, a tap on recordRp while
     * isRecording() is true asks toggleRecord to stop.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.playRp) {
            ((SentenceEvalPresenter2) mCoreHandler).playOrStop(playView.isPlaying());

        } else if (i == R.id.recordRp) {
            ((SentenceEvalPresenter2) mCoreHandler).toggleRecord(recordProgress.isRecording());

        } else if (i == R.id.myRp) {
            ((SentenceEvalPresenter2) mCoreHandler).playRecording(myPlayView.isPlaying());


        }
        else if (i == R.id.tv_adspeed) {
            showSpeedPopup();
        } else if (i == R.id.nextTv) {
            ((SentenceEvalPresenter2) mCoreHandler).onNextClick();
        }

    }

    /**
     * This reopens the evaluation detail and scrolls to the top. It is called for a new item, when
     * recording starts and when a result arrives, so each stage begins at the top of the page.
     */
    private void resetResultView() {
        evalDetailView.expandDetail();
        scrollView.fullScroll(View.FOCUS_UP);

    }

    /**
     * 按状态切换播放、录音按钮的可用性
     */
    private void applyRecordState(int state) {
        // 0 enables everything. 1 leaves only recording clickable, as while recording. 2 locks
        // everything while a take is being evaluated.
        switch (state) {
            case 0:
                playView.setMyEnable(true);
                recordProgress.setClickable(true);
                myPlayView.setMyEnable(true);
                break;

            case 1:
                playView.setMyEnable(false);
                recordProgress.setClickable(true);
                myPlayView.setMyEnable(false);
                break;
            case 2:
                playView.setMyEnable(false);
                recordProgress.setClickable(false);
                myPlayView.setMyEnable(false);
                break;
            // Any state other than 0, 1 or 2 leaves the three buttons as they were.
            default:
                break;
        }
    }


    /**
     * Score, next and hint become INVISIBLE and so keep their space, while evalDetailView becomes
     * GONE and collapses. Hiding the result therefore shifts only what lies below the detail view.
     */
    private void setResultVisible(boolean visible) {
        scoreText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        evalDetailView.setVisibility(visible ? View.VISIBLE : View.GONE);
        nextText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        sentenceText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Used only when the learner taps next. It hides the previous result before the presenter
     * reports play time, plays the model audio and shows the next word, in that order.
     */
    private void playSoundAndChangeText() {
        Log.i("XSSentenceActivity", "playSoundAndChangeText");
        setResultVisible(false);
        ((SentenceEvalPresenter2) mCoreHandler).reportPlayDuration();
        ((SentenceEvalPresenter2) mCoreHandler).playOriginal();
        ((SentenceEvalPresenter2) mCoreHandler).showWord();
    }

    /**
     * Only requestCode 100 with resultCode 200 restarts the model audio. Any other pair, including
     * a cancelled result, is ignored apart from the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            Log.i("XSSentenceActivity", "onActivityResult requestCode = " + requestCode);
            ((SentenceEvalPresenter2) mCoreHandler).playOriginal();
        }
    }

    /**
     * Returning true consumes the back key, so the activity never closes straight from it. It
     * closes only through the negative button of the exit dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The message is chosen in order: review mode first, then whether a score is on screen. For
     * example, outside review mode with scoreText still INVISIBLE, the message is
     * ssound_txt_no_save, and once a result is visible it becomes ssound_txt_is_login_out. The
     * positive button only dismisses, so the learner stays; the negative one dismisses and
     * finishes the activity.
     */
    final void showExitDialog() {
        int messageId = ((SentenceEvalPresenter2) mCoreHandler).isReviewMode() ? R.string.ssound_txt_no_save_answer
                : scoreText.getVisibility() != View.VISIBLE ? R.string.ssound_txt_no_save
                : R.string.ssound_txt_is_login_out;

        DialogFactory.createFailedDialog(this)
                .setMessageRes(messageId)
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

    /**
     * The popup opens with the stored speed's option highlighted. Each option's handler then
     * restyles all three options, updates speedText, stores the new speed and closes the popup.
     */
    private void showSpeedPopup() {
        float audioSpeed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f);
        View view = LayoutInflater.from(XSSentenceActivity.this).inflate(R.layout.ssound_pop_select_speed_layout, null);
        TextView mSpeed07 = view.findViewById(R.id.tv_speed07);
        TextView mSpeed10 = view.findViewById(R.id.tv_speed10);
        TextView mSpeed15 = view.findViewById(R.id.tv_speed15);
        // If the stored speed matches none of the three literals, no option is highlighted and all
        // keep their layout styling.
        if (audioSpeed == 0.7f) {
            mSpeed07.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            mSpeed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
            mSpeed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            mSpeed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            mSpeed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            mSpeed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

        } else if (audioSpeed == 1.0f) {
            mSpeed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            mSpeed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            mSpeed10.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            mSpeed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
            mSpeed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            mSpeed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

        } else if (audioSpeed == 1.5f) {
            mSpeed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            mSpeed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            mSpeed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            mSpeed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            mSpeed15.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            mSpeed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
        }
        // The final true argument makes the popup focusable when it is constructed, and the
        // setters below repeat that and also turn on outside touches.
        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);


        int[] location = new int[2];
        // The popup is placed at speedLayout's left edge, 360 pixels above its top on screen. For
        // example, a layout at (40, 1500) puts the popup's corner at (40, 1140).
        speedLayout.getLocationOnScreen(location);
        popupWindow.showAtLocation(speedLayout, Gravity.NO_GRAVITY, location[0], location[1] - 360);


        // The stored value written here is what onInitView and the next popup read back. Because
        // it is always one of the three exact literals, their equality checks keep matching.
        mSpeed07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedText.setText("0.7x");
                mSpeed07.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                mSpeed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
                mSpeed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                mSpeed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                mSpeed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                mSpeed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 0.7f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        mSpeed10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedText.setText("正常");
                mSpeed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                mSpeed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                mSpeed10.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                mSpeed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
                mSpeed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                mSpeed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1.0f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        mSpeed15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedText.setText("1.5x");
                mSpeed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                mSpeed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                mSpeed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                mSpeed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                mSpeed15.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                mSpeed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1.5f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 开启读秒页面
     */
    @Override
    public void openCountDown() {
        CountDownActivity.start(this);
    }


    /**
     * Null or empty messages are dropped, so no blank toast ever appears.
     */
    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showCenterToast(message);
        }

    }

    /**
     * The progress view takes total before done. When done equals total, as with 5 and 5, the next
     * button switches to the completion text. This method does not switch it back for earlier
     * items.
     */
    @Override
    public void showItem(int done, int total, String content, String hint) {
        processView.updateProgress(total, done);
        resetResultView();
        sentenceText.setText("");
        contentText.setText(content);
        scrollerLayout.requestLayout();
        if (done == total) {
            nextText.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_complete));
        }
    }

    /**
     * Only progressTime reaches the record bar, and the time argument is unused here.
     */
    @Override
    public void setProgressTime(long time, long progressTime) {
        recordProgress.setProgressTime(progressTime);
    }

    /**
     * State 0 is applied before the model player starts, and the learner's own playback is stopped
     * so only one audio view shows as playing.
     */
    @Override
    public void showModelAudioPlaying() {
        applyRecordState(0);
        myPlayView.onPlayEnd();
        playView.startPlay();
    }

    @Override
    public void stopPlaying() {
        resetPlayState();
    }

    /**
     * Recording starts: both players stop and only recording stays available (state 1). The result
     * area is hidden so stale scores do not stay on screen.
     */
    @Override
    public void showTextAndStartRecording(String content) {
        playView.onPlayEnd();
        myPlayView.onPlayEnd();
        contentText.setText(content);
        applyRecordState(1);
        recordProgress.startProgress();
        // The result area is hidden after recording starts, so a score from an earlier take never
        // stays on screen during a new one.
        setResultVisible(false);
        sentenceText.setText("");
        scrollerLayout.requestLayout();
        resetResultView();
    }

    /**
     * The countdown is stopped and the wait indicator shown before state 2 locks all buttons,
     * until showEvalResult or onResultReady unlocks them.
     */
    @Override
    public void onEvalStart() {
        recordProgress.stopProgress();
        recordProgress.showWaitState();
        applyRecordState(2);
    }

    /**
     * The score text is shown as num followed by "分". setClickNext(false) is called before
     * submitAnswer, so the submit is treated as not coming from a tap on next. Any open retry
     * dialog is then closed because a result has arrived.
     */
    @Override
    public void showEvalResult(JSONObject res, String num, int color, Drawable drawable, Spanned phones, Spanned content, String hint) {
        evalDetailView.setEvalResult(res);
        applyRecordState(0);
        scoreText.setText(num + "分");
        scoreText.setTextColor(color);
        scoreText.setBackgroundDrawable(drawable);
        contentText.setText(content);
        scrollerLayout.requestLayout();
        sentenceText.setText(hint);
        setResultVisible(true);
        recordProgress.showRecordState();
        ((SentenceEvalPresenter2) mCoreHandler).setClickNext(false);
        ((SentenceEvalPresenter2) mCoreHandler).submitAnswer();
        dismissReEvalDialog();
        resetResultView();
    }

    /**
     * This may be called off the main thread, so view updates are posted to it. It unlocks the
     * buttons and restores the record state without showing a score.
     */
    @Override
    public void onResultReady() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordProgress.showRecordState();
            applyRecordState(0);
        });
    }

    @Override
    public void showNetError(int count, int maxCount) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            // The title embeds count and maxCount. The advice depends on Wi-Fi: on Wi-Fi suggest
            // switching to 4G, otherwise wait for 4G to improve.
            String title = ResourceUtils.formatString(R.string.ssound_txt_net_connect_fail, count, maxCount);
            String message = ResourceUtils.formatString(R.string.ssound_txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            // A single retry dialog is kept. The first failure builds it, and later failures only
            // refresh its title and message, for example from 1/3 to 2/3, instead of opening a new
            // dialog.
            if (reEvalDialog == null) {
                reEvalDialog = XSDialogUtils.showReEvalDialog(this, wifiState, count, maxCount)
                        .setMessage(message)
                        .setTitle(title)
                        .setNegativeListener((DialogInterface.OnClickListener) null)
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(false)
                        .setPositiveButton(ResourceUtils.formatString(R.string.ssound_txt_examine_net_check), null)
                        .create();
            } else {
                reEvalDialog.updateTitle(title);
                reEvalDialog.updateMessage(message);
            }
            // The show is skipped while the dialog is already visible, so repeated failures leave
            // one dialog on screen.
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }
        });
    }

    /**
     * The retry dialog is closed first so the network check dialog is not stacked over it.
     */
    @Override
    public void showNetCheck(String msg) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissReEvalDialog();
            XSDialogUtils.showNetCheckDialog(this, msg);
        });
    }

    @Override
    public void startNextItem(boolean isClickNext) {
        // Only a tap on next hides the result and shows the next sentence with its model audio
        // playing; otherwise nothing happens here.
        if (isClickNext) {
            playSoundAndChangeText();
        }
    }

    /**
     * This closes the loading dialog that showSaveLoading opened.
     */
    @Override
    public void closeLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDelete() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    /**
     * The record is handed over through IntentUtils before the preview screen is opened, and
     * finish removes this screen so back does not return to it.
     */
    @Override
    public void returnResult(AnswerRecord answerRecord) {
        IntentUtils.getInstance(AppConfig.getInstance().getContext()).putString(answerRecord);
        AppRouter.getInstance().openJobTaskSentencePreview();
        finish();
    }

    /**
     * Both players are shown as stopped and all buttons are unlocked. stopPlaying also routes
     * here.
     */
    @Override
    public void resetPlayState() {
        playView.onPlayEnd();
        myPlayView.onPlayEnd();
        applyRecordState(0);
    }

    /**
     * This mirrors showModelAudioPlaying: the model player is stopped and only the learner's
     * recording is shown as playing.
     */
    @Override
    public void showOwnRecordingPlaying() {
        applyRecordState(0);
        playView.onPlayEnd();
        myPlayView.startPlay();
    }

    @Override
    public void showDownloadDialog() {
        downloadDialog.show();
        // The presenter is told when this dialog is dismissed, which includes a dismissal from
        // dismissDownloadDialog.
        downloadDialog.setOnDismissListener(dialog -> ((SentenceEvalPresenter2) mCoreHandler).cancelDownloads());
    }

    @Override
    public void dismissDownloadDialog() {
        downloadDialog.dismiss();
    }

    /**
     * Because it is not cancelable, only its buttons close it. The positive button clears the
     * cache through AppConfig after dismissing.
     */
    @Override
    public void showClearCacheDialog() {
        DialogFactory.createSuccessDialog(XSSentenceActivity.this)
                .setCancelable(false)
                .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveText(R.string.ssound_txt_clear_cache)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    AppConfig.getInstance().clearCache(XSSentenceActivity.this);
                })
                .setTitle("内存空间不足100M！")
                .setMessage("需清除缓存才能作答")
                .create().show();
    }

    /**
     * This stays open until the presenter calls closeLoading.
     */
    @Override
    public void showSaveLoading() {
        DialogUtilsV1.showLoadingDialog(
                XSSentenceActivity.this,
                ResourceUtils.formatString(R.string.ssound_txt_save_answer)
        );
    }

    /**
     * This is null-safe, so it can run before any network error has created the dialog. It is
     * called from showEvalResult and showNetCheck.
     */
    final void dismissReEvalDialog() {
        if (reEvalDialog != null && reEvalDialog.isShowing()) {
            reEvalDialog.dismiss();
        }
    }

}
