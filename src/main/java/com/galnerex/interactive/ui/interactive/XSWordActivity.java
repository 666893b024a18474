/*
 * Runs one word-pronunciation practice screen: it shows a word with its scene text, plays the
 * model audio, records the learner, and then shows a score with phonetic detail before moving to
 * the next word. Taps and toolbar actions are passed to mCoreHandler. mCoreHandler reports back
 * through the WordEvalView callbacks, and those set which buttons work, what the record bar shows
 * and whether the result views are visible. The chosen playback speed is kept in XSSpUtil under
 * "audioPlaySpeed", and the speed label and popup show it. Network-error, download, saving and
 * exit dialogs are also opened from these callbacks.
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
import com.example.ui.callback.ProgressCallbackListener;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.PlainDialog;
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
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
import com.galnerex.interactive.ui.presenter.SentenceEvalPresenter2;
import com.galnerex.interactive.ui.view.WordEvalView;

import org.json.JSONObject;

/**
 * Registers the screen with ARouter under this path so it can be opened by route rather than by
 * class.
 */
@Route(path = "/interactive/activity_job_task_words")
public class XSWordActivity extends XSBaseActivity<SentenceEvalPresenter2> implements View.OnClickListener, WordEvalView {

    private SToolBar toolBar;

    /**
     * Shows progress through the task's word list; showWordItem updates it with the total count
     * and current index.
     */
    private XSInteractiveJobProcessView processView;

    private NestedScrollView scrollView;

    private TextView contentText;

    /**
     * Shows the sceneCMD string passed to showWordItem for the current word.
     */
    private TextView sceneText;

    /**
     * Holds the phonetic symbols from an evaluation; it is hidden until a score arrives.
     */
    private TextView symbolText;

    /**
     * Its visibility also tells showExitDialog whether the current word has already been scored.
     */
    private TextView scoreText;

    private PlayView teacherPlayView;

    /**
     * Package-private, unlike the other views; its clickability is switched by setButtonsState
     * rather than setMyEnable.
     */
    RecordProgress3 recordProgress;

    private PlayView myPlayView;

    private WordEvalDetailView evalDetailView;

    private LinearLayout speedLayout;

    private TextView speedText;

    private TextView nextText;

    /**
     * Created once in onInitView and reused for every download; showDownloadProgress shows it and
     * dismissDownloadProgress hides it.
     */
    private TextProgressDialog loadingDialog;


    /**
     * Each call builds a fresh SentenceEvalPresenter2 through createPresenter; no instance is
     * cached here.
     */
    @Override
    public SentenceEvalPresenter2 getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsword;
    }

    public SentenceEvalPresenter2 createPresenter() {
        return new SentenceEvalPresenter2();
    }

    /**
     * The activity serves as its own IUIOption, so the base class drives these UI hooks on this
     * same object.
     */
    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        toolBar = findViewById(R.id.sToolBar);
        processView = findViewById(R.id.id_interactive_process);

        scrollView = findViewById(R.id.scrollView);
        contentText = findViewById(R.id.contentTv);
        sceneText = findViewById(R.id.senceTv);
        symbolText = findViewById(R.id.symbolTv);
        scoreText = findViewById(R.id.scoreTv);
        teacherPlayView = findViewById(R.id.playRp);
        recordProgress = findViewById(R.id.recordRp);
        myPlayView = findViewById(R.id.myRp);
        evalDetailView = findViewById(R.id.evalDetailView);
        speedLayout = findViewById(R.id.ll_adspeed);
        speedText = findViewById(R.id.tv_adspeed);
        nextText = findViewById(R.id.nextTv);
        // One dialog is built per screen and reused; the right toolbar button only shows it when
        // it is not already showing, so repeated taps do not stack it.
        PlainDialog dialog = DialogFactory.createPlainDialog(this);
        toolBar.setRightClickListener(v -> {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        });

        // Lets the detail view work with the outer scroll view it sits inside.
        evalDetailView.setParentScrollView(scrollView);
        ViewHelper.setupTextView(contentText);
        ViewHelper.setupTextView(symbolText);

        // Exact float comparison against the three values the speed popup stores. A stored speed
        // that matches none of them leaves the label with its layout text.
        if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 0.7f) {
            speedText.setText("0.7x");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 1.0f) {
            speedText.setText("正常");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 1.5f) {
            speedText.setText("1.5x");
        }
        // Must exist before any download callback reaches showDownloadProgress, which uses it
        // without a null check.
        loadingDialog = DialogFactory.createDefaultTextProgressDialog(this);

        // These mCoreHandler calls come last, after every view and loadingDialog is assigned, so
        // any callback that reaches this activity finds its fields set.
        mCoreHandler.initTask(0);
        mCoreHandler.showWord();
        mCoreHandler.reportPlayDuration();
    }

    @Override
    public void onInitListener() {
        // The left toolbar button and the back key both go through showExitDialog, so leaving
        // always asks for confirmation.
        toolBar.setLeftClickListener(v -> showExitDialog());
        teacherPlayView.setOnClickListener(this);
        recordProgress.setOnClickListener(this);
        myPlayView.setOnClickListener(this);
        speedText.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // When the record bar runs to its end, recording is stopped as if the user had tapped
        // stop. Nothing happens when it starts.
        recordProgress.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void onProgressStart() {
            }

            @Override
            public void onProgressEnd() {
                mCoreHandler.stopRecord();
            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View view) {
        // Each handler gets the view's current playing or recording flag, so one tap either starts
        // or stops depending on that state.
        int id = view.getId();
        if (id == R.id.playRp) {
            mCoreHandler.playOrStop(teacherPlayView.isPlaying());

        } else if (id == R.id.recordRp) {
            mCoreHandler.toggleRecord(recordProgress.isRecording());

        } else if (id == R.id.myRp) {
            mCoreHandler.playRecording(myPlayView.isPlaying());

        } else if (id == R.id.tv_adspeed) {
            showSpeedPopup();

        } else if (id == R.id.nextTv) {
            mCoreHandler.onNextClick();

        }
    }


    /**
     * Called whenever a word is shown, recording starts or a score arrives, so the detail panel is
     * expanded and the page is back at the top each time.
     */
    private void resetEvalView() {
        evalDetailView.expandDetail();
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * 根据状态设置播放、录音和回放按钮是否可用
     *
     * @param state 状态 0-3
     */
    private void setButtonsState(int state) {
        // 0 enables all three buttons (idle, scored or playing back). 1 leaves only recording
        // enabled (while recording). 2 locks everything while waiting for the score. 3 keeps
        // teacher audio and recording enabled while playback is off (while the model audio
        // plays). Any other value leaves the buttons as they were.
        switch (state) {
            case 0:
                teacherPlayView.setMyEnable(true);
                recordProgress.setClickable(true);
                myPlayView.setMyEnable(true);
                break;
            case 1:
                teacherPlayView.setMyEnable(false);
                recordProgress.setClickable(true);
                myPlayView.setMyEnable(false);
                break;
            case 2:
                teacherPlayView.setMyEnable(false);
                recordProgress.setClickable(false);
                myPlayView.setMyEnable(false);
                break;
            case 3:
                teacherPlayView.setMyEnable(true);
                recordProgress.setClickable(true);
                myPlayView.setMyEnable(false);
                break;
            default:
                break;
        }
    }

    //评分后控件变化
    private void showResultViews(boolean isVisible) {
        // The detail view uses GONE so its space collapses; the other three use INVISIBLE and keep
        // their place, so the layout around them does not shift.
        symbolText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        scoreText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        evalDetailView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        nextText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Used only when the user taps next: it hides the previous result, reports play duration,
     * starts the model audio and then asks for the next word to be shown.
     */
    private void playAndResetText() {
        Log.i("XSWordActivity", "playSoundAndChangeText");
        showResultViews(false);
        mCoreHandler.reportPlayDuration();

        // 原始音频
        mCoreHandler.playOriginal();

        mCoreHandler.showWord();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 100 and 200 replays the model audio; any other result does nothing beyond
        // the super call.
        if (requestCode == 100 && resultCode == 200) {
            Log.i("XSWordActivity", "onActivityResult requestCode = " + requestCode);
            // 原始音频
            mCoreHandler.playOriginal();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and opens the exit dialog instead of finishing directly;
        // other keys keep their default handling.
        boolean isDown = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                break;
            default:
                isDown = super.onKeyDown(keyCode, event);
                break;
        }
        return isDown;
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }

    /**
     * Three cases choose the message: review mode first, then a scored word (score visible), and
     * otherwise an unscored word. In the last case any recording in progress is cancelled and the
     * record bar reset before the dialog appears, so the recording stays stopped even if the user
     * chooses to stay. Only the confirm button closes the screen.
     */
    final void showExitDialog() {
        int exitTextRes;
        if (mCoreHandler.isReviewMode()) {
            exitTextRes = R.string.ssound_txt_no_save_answer;
        } else if (scoreText.getVisibility() == View.VISIBLE) {
            exitTextRes = R.string.ssound_txt_is_login_out;
        } else {
            exitTextRes = R.string.ssound_txt_no_save;
            recordProgress.showRecordState();
            recordProgress.stopProgress();
            mCoreHandler.cancelRecord();
        }
        DialogFactory.createFailedDialog(this)
                .setMessageRes(exitTextRes)
                .setCancelListener((dialog, which) -> dialog.dismiss())
                .setConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setConfirmText(R.string.ssound_txt_answer)
                .setCancelText(R.string.ssound_txt_login_out)
                .build().show();
    }

    private void showSpeedPopup() {
        // Read once so the initial highlight matches the speed stored at the moment the popup
        // opens.
        final float audioSpeed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1f);
        // 用于PopupWindow显示的View
        View contentView = LayoutInflater.from(XSWordActivity.this).inflate(
                R.layout.ssound_pop_select_speed_layout, null);
        final TextView speed07Text = contentView.findViewById(R.id.tv_speed07);
        final TextView speed10Text = contentView.findViewById(R.id.tv_speed10);
        final TextView speed15Text = contentView.findViewById(R.id.tv_speed15);
        // Highlights the stored speed with the accent colour and its own background; the other two
        // get the grey style. A value outside the three leaves the layout's defaults.
        if (audioSpeed == 0.7f) {
            speed07Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));

            speed10Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

            speed15Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (audioSpeed == 1.0f) {
            speed07Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

            speed10Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));

            speed15Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (audioSpeed == 1.5f) {
            speed07Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

            speed10Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

            speed15Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
        }


        // 创建PopupWindow实例
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Focusable and touchable outside, so a tap outside the popup closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        speedLayout.getLocationOnScreen(location);
        // Placed 360 px above the top-left corner of speedLayout on screen; e.g. a layout at (40,
        // 1200) puts the popup at (40, 840).
        popupWindow.showAtLocation(speedLayout, Gravity.NO_GRAVITY, location[0], location[1] - 360);

        // Each option sets the label, restyles all three items, stores the new speed under
        // "audioPlaySpeed" and closes the popup. The stored value is what onInitView and the next
        // popup read.
        speed07Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedText.setText("0.7x");
                speed07Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));

                speed10Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

                speed15Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 0.7f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        speed10Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedText.setText("正常");
                speed07Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

                speed10Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));

                speed15Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        speed15Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedText.setText("1.5x");
                speed07Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

                speed10Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

                speed15Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1.5f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });


    }

    /*------------------------------------WordEvalView 回调----------------------------------------------------------*/

    @Override
    public void openCountDown() {
        // Opens CountDownActivity from this activity.
        CountDownActivity.start(this);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showCenterToast(msg);
        }
    }

    @Override
    public void showWordItem(int currentIndex, int totalCount, String content, String sceneCMD) {
        // Progress is updated with totalCount first and then currentIndex.
        processView.updateProgress(totalCount, currentIndex);
        // Resets scroll and the detail panel so the new word starts at the top.
        resetEvalView();

        contentText.setText(content);
        sceneText.setText(sceneCMD);
        // The next label switches to the finishing text only when the index equals the total, e.g.
        // 10 of 10; for earlier items it is left as it was.
        if (currentIndex == totalCount) {
            nextText.setText("完成");
        }
    }

    @Override
    public void showPlayProgress(long time, long duration) {
        // The model clip's duration is passed to the record bar as its progress time.
        teacherPlayView.startPlay();
        recordProgress.setProgressTime(duration);
    }


    @Override
    public void showModelAudioPlaying() {
        // State 3: the learner can stop the model audio or start recording, but cannot play back
        // their own recording meanwhile.
        setButtonsState(3);
        myPlayView.onPlayEnd();
        teacherPlayView.startPlay();
    }

    /**
     * Recording starts: only recording stays enabled, the record bar restarts, and the result
     * views are hidden again.
     */
    @Override
    public void showStartRecordState(String content) {
        // Both players are ended before recording so no audio overlaps the microphone input.
        teacherPlayView.onPlayEnd();
        myPlayView.onPlayEnd();
        setButtonsState(1);
        recordProgress.startProgress();
        showResultViews(false);
        resetEvalView();
    }

    @Override
    public void showStopRecordState() {
        // After recording stops, the bar switches to its waiting look and state 2 locks every
        // button until the score or an end callback arrives.
        recordProgress.stopProgress();
        recordProgress.showWaitState();
        setButtonsState(2);
    }

    @Override
    public void showEvalResult(JSONObject evalJson,
                               String scoreText,
                               int color,
                               Drawable drawable,
                               Spanned phones,
                               Spanned content,
                               String hint) {
        // The scoreText parameter shadows the field, hence this.scoreText for the view.
        setButtonsState(0);
        this.scoreText.setText(scoreText + "分");
        this.scoreText.setTextColor(color);
        this.scoreText.setBackgroundDrawable(drawable);
        // The plain word text is replaced by the styled content from the evaluation.
        contentText.setText(content);
        // Cleared first so that null phones leave no symbol from the previous item on screen.
        symbolText.setText("");
        if (null != phones) {
            symbolText.setText(phones);
        }
        // Shows the result views and returns the record bar to its idle look so another attempt
        // can be made.
        showResultViews(true);
        recordProgress.showRecordState();
        // The next-click flag is cleared before the answer is submitted.
        mCoreHandler.setClickNext(false);
        mCoreHandler.submitAnswer();
        // A successful score closes any network error dialog still on screen.
        dismissNetErrorDialog();
        resetEvalView();
        // The raw evaluation JSON is given to the detail view last, after it has been expanded and
        // made visible.
        evalDetailView.setEvalResult(evalJson);
    }


    @Override
    public void showEvalEndState() {
        // May be called off the main thread, so the view changes are posted to it; this unlocks
        // the buttons that state 2 locked.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordProgress.showRecordState();
            setButtonsState(0);
        });
    }

    @Override
    public void showNetError(int count, int maxCount) {
        // The dialog is built once and kept in netErrorDialog; later errors only update its
        // message and description. For example, count 2 and maxCount 3 go into the
        // connection-failure text, and the Wi-Fi state picks which network suggestion is shown.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String message = ResourceUtils.formatString(R.string.ssound_txt_net_connect_fail, count, maxCount);
            String description = ResourceUtils.formatString(R.string.ssound_txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            if (netErrorDialog == null) {
                netErrorDialog = XSDialogUtils.showReEvalDialog(this, wifiState, count, maxCount)
                        .setDescription(description)
                        .setMessage(message)
                        .setConfirmListener((DialogInterface.OnClickListener) null)
                        .setSingleButton(true)
                        .setCancelable(false)
                        .setConfirmButton(ResourceUtils.formatString(R.string.ssound_txt_examine_net_check), null)
                        .build();
            } else {
                netErrorDialog.setMessage(message);
                netErrorDialog.setDescription(description);
            }
            // Shows it only if hidden, so repeated errors reuse the one dialog instead of
            // stacking.
            if (!netErrorDialog.isShowing()) {
                netErrorDialog.show();
            }
        });

    }

    @Override
    public void showNetCheck(String phraseText) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The error dialog is closed first so the network-check dialog is not layered over it.
            dismissNetErrorDialog();
            XSDialogUtils.showNetCheckDialog(this, phraseText);
        });

    }

    @Override
    public void startNextWord(boolean isClickNext) {
        // Only a tap on next hides the result and shows the next word with its model audio
        // playing; otherwise nothing happens.
        if (isClickNext) {
            playAndResetText();
        }
    }

    @Override
    public void hideLoading() {
        // Closes the loading dialog that showSavingLoading opens through the same DialogUtilsV1.
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDelete() {
        // Posted to the main thread because the callback may arrive from another thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void saveWorkAndExit(AnswerRecord entity) {
        // The answer record is stored through IntentUtils before the preview route opens, and this
        // screen then finishes.
        IntentUtils.getInstance(AppConfig.getInstance().getContext()).putString(entity);

        AppRouter.getInstance().openJobTaskWordsPreview();
        finish();
    }

    @Override
    public void resetPlayState() {

        // Ends both players and returns every button to state 0.
        teacherPlayView.onPlayEnd();
        myPlayView.onPlayEnd();
        setButtonsState(0);

    }

    @Override
    public void showPlayingState() {
        // Own-recording playback: the model player is ended and myPlayView shows playing; state 0
        // keeps all three buttons enabled.
        setButtonsState(0);
        teacherPlayView.onPlayEnd();
        myPlayView.startPlay();
    }

    @Override
    public void showDownloadProgress() {
        loadingDialog.show();
        // The listener is set on every show. Any dismissal, including dismissDownloadProgress,
        // calls cancelDownloads.
        loadingDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownloads());
    }

    @Override
    public void dismissDownloadProgress() {
        // Triggers the dismiss listener set in showDownloadProgress.
        loadingDialog.dismiss();
    }

    @Override
    public void showCacheClearDialog() {
        // Not cancelable, so one of the two buttons must be chosen. The confirm listener only
        // dismisses; the cancel listener is the one that calls clearCache, and it does so on a
        // work thread.
        DialogFactory.createSuccessDialog(this)
                .setCancelable(false)
                .setCancelText(R.string.ssound_txt_add_to_class_cancel)
                .setConfirmListener((dialog, which) -> dialog.dismiss())
                .setConfirmText(R.string.ssound_txt_clear_cache)
                .setCancelListener((dialog, which) -> {
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> AppConfig.getInstance().clearCache(this));
                })
                .setMessage("内存空间不足100M！")
                .setDescription("需清除缓存才能作答")
                .build().show();
    }

    @Override
    public void showSavingLoading() {
        // Shown while the answer is saved and closed again by hideLoading.
        DialogUtilsV1.showLoadingDialog(this, ResourceUtils.formatString(R.string.ssound_txt_save_answer));
    }


    /**
     * Null until the first network error; showNetError builds and reuses it, and
     * dismissNetErrorDialog hides it.
     */
    CommonDialog netErrorDialog;

    /**
     * Safe to call whether or not an error dialog was ever created or is showing.
     */
    final void dismissNetErrorDialog() {
        if (netErrorDialog != null && netErrorDialog.isShowing()) {
            netErrorDialog.dismiss();
        }
    }

}
