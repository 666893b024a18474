/*
 * Extends the player superclass with the control layer for a details screen. It inflates its own
 * layout, binds the standard-mode and full-mode controls, and builds a list of tappable definition
 * choices from the list passed to setUp. Each state change goes through setUiWitStateAndScreen,
 * which sets the loading bar, start button, cover, background and completion views, then forwards
 * the state to ViewStateCallBack. Progress updates go to ProgressCallBack and are kept so that
 * switching definition resumes at the same time. Controls fade in and out through paired animator
 * sets, and a timer held in a static field hides them after five seconds.
 */
package com.ixnevel.dubbing.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.util.DensityUtils;
import com.example.ui.widget.dialog.DialogFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.dubbing.listener.SimpleAnimatorListener;
import com.ixnevel.res.R;

import fm.c.c_2;
import fm.manager.DefinitionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 详情视频控制条
 */
public class DetailVideoView extends c_2 {

    protected TextView fullTitleText;

    protected LinearLayout standardModeLayout, fullModeLayout, completeLayout;

    protected ImageView standardBackView, fullBackView;

    protected ImageView fullFavoriteView;

    protected ImageView fullShareView, backgroundView;

    protected ProgressBar durationProgressBar, loadingBar;

    protected ProgressBar volumeProgressBar;

    protected TextView durationText, currentTimeText;

    protected ImageView durationTipImage, volumeMinImage;

    protected TextView definitionText;

    protected SimpleDraweeView customCover;

    protected Dialog progressDialog, volumeDialog;

    protected LinearLayout definitionSwitchLayout;

    protected View replayView, shareView;

    /**
     * Static, so every instance shares one timer: scheduling or cancelling in any instance
     * replaces or stops the timer that the last scheduling call created.
     */
    protected static Timer controlsTimer;

    protected AnimatorSet showAnimator, hideAnimator;

    private ProgressCallBack progressCallBack;

    public VideoClickListener videoClickListener;

    protected HideControlsTask hideControlsTask;

    /**
     * Linked full-screen instance, set in setFullScreenVideoPlayer; it is stopped together with
     * this one.
     */
    private DetailVideoView fullScreenPlayer;

    /**
     * Definition choices taken from the second setUp argument; never null once setUp has run.
     */
    protected List<DefinitionEntity> definitions;

    /**
     * True while the definition panel is open; onTouch and toggleDefinitionSwitch use it to decide
     * whether a tap closes the panel.
     */
    protected boolean definitionSwitchShowing = false;
    public ViewStateCallBack viewStateCallBack;

    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssound_view_details_video;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    protected void onMyFinishInflate() {
        super.onMyFinishInflate();
        // Binds the views declared in this class's layout; views such as startButton, progressBar
        // and the top and bottom containers are inherited fields.
        standardModeLayout = (LinearLayout) findViewById(R.id.standard_mode);
        standardBackView = (ImageView) findViewById(R.id.standard_back);
        fullModeLayout = (LinearLayout) findViewById(R.id.full_mode);
        fullBackView = (ImageView) findViewById(R.id.full_back);
        fullTitleText = (TextView) findViewById(R.id.full_title);
        fullFavoriteView = (ImageView) findViewById(R.id.full_favorite);
        fullShareView = (ImageView) findViewById(R.id.full_share);
        definitionText = (TextView) findViewById(R.id.definition);
        definitionSwitchLayout = (LinearLayout) findViewById(R.id.definition_switch_layout);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        customCover = (SimpleDraweeView) findViewById(R.id.custom_cover);
        backgroundView = (ImageView) findViewById(R.id.background_view);
        completeLayout = (LinearLayout) findViewById(R.id.complete_layout);
        replayView = findViewById(R.id.replay);
        shareView = findViewById(R.id.share);
        // These controls all send clicks to this view's onClick, which dispatches on the view id.
        standardBackView.setOnClickListener(this);
        fullBackView.setOnClickListener(this);
        fullFavoriteView.setOnClickListener(this);
        fullShareView.setOnClickListener(this);
        definitionText.setOnClickListener(this);
        replayView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // 拦截点击，避免穿透到下层视频区域
        definitionSwitchLayout.setOnClickListener(v -> {
        });
    }

    /**
     * Rebuilds the panel with one text item per definition, in list order; a null or empty list
     * returns early and leaves any items already in the layout.
     */
    protected void populateDefinitions() {
        if (definitions == null || definitions.size() <= 0) {
            return;
        }

        // Clears earlier items so that repeated setUp calls don't stack duplicate entries.
        definitionSwitchLayout.removeAllViews();
        for (int index = 0; index < definitions.size(); index++) {
            DefinitionEntity definition = definitions.get(index);
            View definitionView = createDefinitionItem(definition);
            definitionSwitchLayout.addView(definitionView);
        }
    }

    /**
     * Builds one white, centered, full-width item with 16 dp padding on every side; tapping it
     * switches playback to that definition's URL.
     */
    private View createDefinitionItem(DefinitionEntity definition) {
        TextView view = new TextView(getContext());
        view.setText(definition.clarity);
        view.setTextSize(16);
        view.setTextColor(getResources().getColor(R.color.ssound_color_ffffff));
        int padding = DensityUtils.dp2px(getContext(), 16);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(v -> {
            // Resumes from currentPosition, the last currentTime reported through
            // setProgressAndTime, so the new stream starts where the old one was; e.g. 42000
            // reported last means preparing at 42000.
            initPrepare(definition.clarityUrl, currentPosition);
            // Closes the panel in the same order as toggleDefinitionSwitch: flag off, restart the
            // hide timer, animate the panel out, bring the controls back without changing
            // controlsVisible.
            definitionSwitchShowing = false;
            scheduleHideControls();
            hideDefinitionSwitch();
            showControls(true);
            // Records the chosen definition and shows its clarity label on the definition button.
            mDefinitionEntity = definition;
            definitionText.setText(mDefinitionEntity.clarity);
        });
        return view;
    }

    /**
     * Expects objects[0] as the title, whose toString fills the full-mode title, and objects[1] as
     * the List<DefinitionEntity> of choices; an unchecked cast, so any other type there fails only
     * when the list is read.
     */
    @Override
    public boolean setUp(DefinitionEntity definition, int currentScreen, Object... objects) {
        // Fewer than two arguments, or a null list, leaves an empty definition list, so the panel
        // keeps whatever items it already has.
        if (objects.length >= 2) {
            definitions = (List<DefinitionEntity>) objects[1];
            if (definitions == null) {
                definitions = new ArrayList<>();
            }
        } else {
            definitions = new ArrayList<>();
        }
        populateDefinitions();

        Log.d("DetailVideoView", "currentScreen : " + this.currentScreen);

        // With no arguments it returns false before the superclass is called, although the
        // definition list has already been reset.
        if (objects.length == 0) {
            return false;
        }
        // On success, fills the title and definition label and then applies the screen layout,
        // using the currentScreen field as it stands after the superclass call.
        if (super.setUp(definition, currentScreen, objects)) {
            fullTitleText.setText(objects[0].toString());
            definitionText.setText(definition.clarity);
            updateViewForScreen(this.currentScreen);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only screens 0, 1 and 2 change anything; any other value leaves all visibilities as they
     * are.
     */
    public void updateViewForScreen(int currentScreen) {
        Log.d("DetailVideoView", "currentScreenUpdateView : " + currentScreen);
        if (currentScreen == 1) {
            // Screen 1 hides the standard bar and shows the full-mode bar, the progress and time
            // views, the definition button, the cover, the background and the start button; it
            // hides the completion view, the fullscreen button and the definition panel.
            setAllViewsVisibility(View.GONE, View.VISIBLE,
                    View.VISIBLE, View.VISIBLE, View.VISIBLE,
                    View.VISIBLE, View.VISIBLE, View.VISIBLE,
                    View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else if (currentScreen == 0) {
            // Screens 0 and 2 get the same layout: standard bar shown, progress, time and
            // definition views kept invisible so they still take up space, fullscreen button
            // shown.
            setAllViewsVisibility(View.VISIBLE, View.GONE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        } else if (currentScreen == 2) {
            setAllViewsVisibility(View.VISIBLE, View.GONE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }
    }

    // 清晰度面板展开时先收起；否则按屏幕模式和播放状态决定是否交给父类处理
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (definitionSwitchShowing) {
            definitionSwitchShowing = false;
            scheduleHideControls();
            hideDefinitionSwitch();
            showControls(true);
            return true;
        }

        // Short-circuits: the superclass only sees the touch when the screen is not 0, 2 or -1 and
        // the state is not 6; in every other case the touch is consumed here.
        return currentScreen == 0 || currentScreen == 2 || currentScreen == -1 || currentState == 6 || super.onTouch(v, event);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles every click except start while the state is 9; the dispatch below
        // then runs for all clicks, that one included.
        if (v.getId() != R.id.start || currentState != 9) {
            super.onClick(v);
        }
        int i = v.getId();
        // A tap on the video surface toggles the controls. Running animations are cancelled first
        // so that an earlier show or hide can't finish after the new one starts, then the
        // five-second hide timer is restarted.
        if (i == R.id.surface_container) {
            cancelAnimations();
            if(controlsVisible) {
                controlsVisible = false;
                hideControls(false);
            }else {
                controlsVisible = true;
                showControls(false);
            }
            cancelHideControls();
            scheduleHideControls();
        } else if (i == R.id.fullscreen || i == R.id.standard_back || i == R.id.full_back) {
            // In screen 1 the fullscreen and back buttons call backPress; in any other screen they
            // are passed to the listener.
            if (currentScreen == 1) {
                controlsVisible = false;
                backPress();
            } else {
                if (videoClickListener != null) {
                    videoClickListener.onVideoClick(v);
                }
            }
        } else if (i == R.id.start || i == R.id.full_favorite) {
            if (videoClickListener != null) {
                videoClickListener.onVideoClick(v);
            }
        } else if (i == R.id.full_share) {
            if (videoClickListener != null) {
                videoClickListener.onVideoClick(v);
            }
        } else if (i == R.id.share) {
            if (videoClickListener != null) {
                videoClickListener.onVideoClick(v);
            }
        } else if (i == R.id.replay) {
            startVideo();
        } else if (i == R.id.definition) {
            toggleDefinitionSwitch();
        }
    }

    /**
     * Opening the panel cancels the hide timer so it stays open, and hides the controls without
     * clearing controlsVisible; closing the panel restarts the timer and shows the controls again.
     */
    public void toggleDefinitionSwitch() {
        if (definitionSwitchShowing) {
            definitionSwitchShowing = false;
            scheduleHideControls();
            hideDefinitionSwitch();
            showControls(true);
        } else {
            cancelHideControls();
            definitionSwitchShowing = true;
            showDefinitionSwitch();
            hideControls(true);
        }
    }

    /**
     * The superclass runs first; the switch reads the currentState field afterwards, while the
     * callback at the end gets the state argument exactly as passed in.
     */
    @Override
    public void setUiWitStateAndScreen(int state) {
        Log.d("DetailVideoView", "setUiWitStateAndScreen : " + state);
        Log.d("DetailVideoView", "currentState " + currentState);
        super.setUiWitStateAndScreen(state);
        switch (currentState) {
            case 0:
                if (currentScreen == 1) {

                    // Arguments, in order: loading, start, cover, background, completion,
                    // fullscreen. Here in screen 1: loading invisible, start and cover shown,
                    // background invisible, completion and fullscreen gone.
                    setPlaybackViewsVisibility(View.INVISIBLE, View.VISIBLE ,
                            View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE);

                } else {
                    setPlaybackViewsVisibility(View.INVISIBLE, View.INVISIBLE,
                            View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartButtonImage();
                break;
            case 1:
                if (currentScreen == 1) {
                    setPlaybackViewsVisibility(View.VISIBLE, View.INVISIBLE,
                            View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                } else {
                    setPlaybackViewsVisibility(View.VISIBLE, View.INVISIBLE,
                            View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartButtonImage();
                break;
            case 2:
                if (currentScreen == 1) {
                    setPlaybackViewsVisibility(View.INVISIBLE, View.VISIBLE,
                            View.GONE, View.VISIBLE, View.GONE, View.GONE);
                    // Only this state in screen 1 starts the automatic hide timer.
                    scheduleHideControls();
                } else {
                    setPlaybackViewsVisibility(View.INVISIBLE, View.INVISIBLE,
                            View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartButtonImage();
                break;
            case 3:
                if (currentScreen == 1) {
                    setPlaybackViewsVisibility(View.VISIBLE, View.INVISIBLE,
                            View.GONE, View.VISIBLE, View.GONE, View.GONE);
                } else {
                    setPlaybackViewsVisibility(View.VISIBLE, View.INVISIBLE,
                            View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartButtonImage();
                break;
            case 5:
                if (currentScreen == 1) {
                    setPlaybackViewsVisibility(View.INVISIBLE, View.VISIBLE,
                            View.GONE, View.VISIBLE, View.GONE, View.GONE);
                } else {
                    setPlaybackViewsVisibility(View.INVISIBLE, View.INVISIBLE,
                            View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                }
                // The timer is cancelled so the controls stay on screen in this state.
                cancelHideControls();
                updateStartButtonImage();
                break;
            case 6:
                // Both branches are the same: the cover and completion view appear, the timer is
                // cancelled and the controls are forced visible; then any open seek or volume
                // overlay is closed.
                if (currentScreen == 1) {
                    setPlaybackViewsVisibility(View.INVISIBLE, View.INVISIBLE,
                            View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
                    cancelHideControls();
                    showControls(false);
                } else {
                    setPlaybackViewsVisibility(View.INVISIBLE, View.INVISIBLE,
                            View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
                    cancelHideControls();
                    showControls(false);
                }
                dismissVolumDialog();
                dismissProgressDialog();
                updateStartButtonImage();
                break;
            case 7:
                setPlaybackViewsVisibility(View.INVISIBLE, View.VISIBLE,
                        View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                updateStartButtonImage();
                break;
            case 8:
                setPlaybackViewsVisibility(View.VISIBLE, View.INVISIBLE,
                        View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                updateStartButtonImage();
                resetUiState();
                break;
            case 9:
                setPlaybackViewsVisibility(View.INVISIBLE, View.VISIBLE,
                        View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                updateStartButtonImage();
                break;
            default:
                break;
        }


        // The listener hears about every state, including values the switch ignores.
        if (viewStateCallBack != null) {
            viewStateCallBack.onStateChanged(state);
        }
    }

    /**
     * Sets the six playback-related views in one call; the order of the arguments is the order of
     * the assignments below.
     */
    protected void setPlaybackViewsVisibility(int loadingVisibility, int startVisibility, int coverVisibility, int backgroundVisibility, int completeVisibility, int fullscreenVisibility) {

        loadingBar.setVisibility(loadingVisibility);
        startButton.setVisibility(startVisibility);
        customCover.setVisibility(coverVisibility);
        backgroundView.setVisibility(backgroundVisibility);
        completeLayout.setVisibility(completeVisibility);
        fullscreenButton.setVisibility(fullscreenVisibility);
    }

    /**
     * Sets all twelve views for a screen mode in one call; updateViewForScreen depends on this
     * parameter order.
     */
    protected void setAllViewsVisibility(int standardModeVisibility, int fullModeVisibility,
                                         int progressBarVisibility, int currentTimeTextViewVisibility,
                                         int totalTimeTextViewVisibility, int definitionVisibility,
                                         int coverVisibility, int backgroundVisibility, int startBtnVisibility,
                                         int completeLayoutVisibility, int fullscreenBtnVisibility,
                                         int definitionSwitchLayoutVisibility) {


        standardModeLayout.setVisibility(standardModeVisibility);// hided in full screen
        fullModeLayout.setVisibility(fullModeVisibility);// hided in windows mode
        progressBar.setVisibility(progressBarVisibility);
        currentTimeTextView.setVisibility(currentTimeTextViewVisibility);
        totalTimeTextView.setVisibility(totalTimeTextViewVisibility);
        definitionText.setVisibility(definitionVisibility);// hided in windows mode

        customCover.setVisibility(coverVisibility);
        backgroundView.setVisibility(backgroundVisibility);

        startButton.setVisibility(startBtnVisibility);

        completeLayout.setVisibility(completeLayoutVisibility);
        fullscreenButton.setVisibility(fullscreenBtnVisibility);
        definitionSwitchLayout.setVisibility(definitionSwitchLayoutVisibility);
    }

    private void resetUiState() {

    }

    /**
     * State 2 shows the stop icon, states 7 and 9 the error selector, and every other state the
     * play icon.
     */
    public void updateStartButtonImage() {
        if (currentState == 2) {
            this.startButton.setImageResource(R.drawable.ssound_ic_video_stop);
        } else if (currentState == 7 || currentState == 9) {
            this.startButton.setImageResource(R.drawable.ssound_jc_click_error_selector);
        } else {
            this.startButton.setImageResource(R.drawable.ssound_ic_video_player);
        }
    }

    public void replay() {
        startVideo();
    }

    @Override
    public void stopVideo() {
        super.stopVideo();
        // The linked full-screen instance is stopped as well.
        if (fullScreenPlayer != null) {
            fullScreenPlayer.stopVideo();
        }
    }

    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // Keeps the latest currentTime so that a definition switch can resume from it.
        this.currentPosition = currentTime;
        if (progressCallBack != null) {
            progressCallBack.onProgressChanged(progress, secProgress, currentTime, totalTime);
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (progressCallBack != null) {
            progressCallBack.onProgressReset();
        }
    }

    public void setProgressCallBack(ProgressCallBack progressCallBack) {
        this.progressCallBack = progressCallBack;
    }

    /**
     * Cancels any pending hide first, then makes a new Timer, because a Timer cannot schedule
     * further tasks once it has been cancelled; the controls hide 5000 ms later.
     */
    public void scheduleHideControls() {
        cancelHideControls();
        controlsTimer = new Timer();
        hideControlsTask = new HideControlsTask();
        controlsTimer.schedule(hideControlsTask, 5000);
    }

    /**
     * Cancels both the shared timer and this instance's task; safe to call when nothing has been
     * scheduled.
     */
    public void cancelHideControls() {
        if (controlsTimer != null) controlsTimer.cancel();
        if (hideControlsTask != null) hideControlsTask.cancel();
    }

    /**
     * Runs on the Timer's background thread, so the hide animation is posted back to the UI
     * thread.
     */
    public class HideControlsTask extends TimerTask {
        @Override
        public void run() {
            // States 0, 7 and 6 keep the controls on screen; the hide call passes false, so
            // controlsVisible is cleared when the animation starts.
            if (currentState != 0
                    && currentState != 7
                    && currentState != 6) {
                // Only works when the context is an Activity; in any other context the task does
                // nothing.
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(() -> hideControls(false));
                }
            }
        }
    }

    protected String coverUrl;

    /**
     * Stores the URL and loads it into the custom cover view.
     */
    public void setCoverImageView(String coverUrl) {
        this.coverUrl = coverUrl;
        ImageLoaderUtils.loadImage(getCustomCover(), coverUrl);
    }

    public SimpleDraweeView getCustomCover() {
        return customCover;
    }

    protected boolean favoriteState;

    public void setFullFavorite(final boolean status) {
        favoriteState = status;
        if (fullScreenPlayer != null) {
        }
    }

    public ImageView getFullFavorite() {
        return fullFavoriteView;
    }

    /**
     * The cast means the player passed in must be a DetailVideoView. The click listener and state
     * callback are copied at this moment, so setting them later on this view does not reach the
     * full-screen one.
     */
    @Override
    public void setFullScreenVideoPlayer(c_2 player) {
        super.setFullScreenVideoPlayer(player);
        this.fullScreenPlayer = (DetailVideoView) player;
        this.fullScreenPlayer.setOnVideoClickListener(this.videoClickListener);
        this.fullScreenPlayer.setOnViewStateCallBack(this.viewStateCallBack);
        this.setFullFavorite(favoriteState);
    }

    protected int currentPosition;

    public void setOnVideoClickListener(VideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void setOnViewStateCallBack(ViewStateCallBack callBack) {
        this.viewStateCallBack = callBack;
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // The dialog and its views are created once and then reused on later calls; each call only
        // updates the text, the bar and the arrow.
        if (progressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_dialog_video_progress, null);
            localView.findViewById(R.id.content).setRotation(0);
            durationProgressBar = ((ProgressBar) localView.findViewById(R.id.duration_progressbar));
            currentTimeText = ((TextView) localView.findViewById(R.id.tv_current));
            durationText = ((TextView) localView.findViewById(R.id.tv_duration));
            durationTipImage = ((ImageView) localView.findViewById(R.id.duration_image_tip));

            progressDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            progressDialog.setContentView(localView);
            progressDialog.getWindow().addFlags(8);
            progressDialog.getWindow().addFlags(8);
            progressDialog.getWindow().addFlags(16);
            progressDialog.getWindow().addFlags(32);
            progressDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = progressDialog.getWindow().getAttributes();
            localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            localLayoutParams.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        currentTimeText.setText(seekTime);
        durationText.setText(" / " + totalTime);
        // Progress as a whole percentage of the total; e.g. seekTimePosition 30000 with
        // totalTimeDuration 120000 gives 3000000 / 120000 = 25. A total of zero or less shows 0
        // instead of dividing.
        durationProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (seekTimePosition * 100 / totalTimeDuration));
        // A positive deltaX shows the right arrow; zero or negative shows the left arrow.
        if (deltaX > 0) {
            durationTipImage.setImageResource(R.drawable.ssound_ic_video_right);
        } else {
            durationTipImage.setImageResource(R.drawable.ssound_ic_video_left);
        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showVolumDialog(float deltaY, int volumePercent) {
        super.showVolumDialog(deltaY, volumePercent);
        // Created once and reused, like the seek dialog, but anchored to the left edge.
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_dialog_video_volume, null);
            View contentView = localView.findViewById(R.id.content);
            volumeMinImage = ((ImageView) localView.findViewById(R.id.video_volume_min));
            contentView.setRotation(0);
            volumeProgressBar = ((ProgressBar) localView.findViewById(R.id.volume_progressbar));
            volumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(8);
            volumeDialog.getWindow().addFlags(32);
            volumeDialog.getWindow().addFlags(16);
            volumeDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT;
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        if (volumeMinImage != null) {
            // A volume of zero or less shows the muted icon; the bar receives volumePercent
            // unchanged.
            if (volumePercent <= 0) {
                volumeMinImage.setImageResource(R.drawable.ssound_ic_video_volume_none);
            } else {
                volumeMinImage.setImageResource(R.drawable.ssound_ic_video_volume_min);
            }
        }
        volumeProgressBar.setProgress(volumePercent);
    }

    @Override
    public void dismissVolumDialog() {
        super.dismissVolumDialog();
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }

    /**
     * Shown only when a context is present. Confirm closes the dialog, restarts playback and
     * clears WIFI_TIP_DIALOG_SHOWED; cancel only closes the dialog.
     */
    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
        if (context != null) {
            DialogFactory.createFailedDialog(context)
                    .setContent(R.string.ssound_string_not_wifi)
                    .setCancelable(true)
                    .setConfirmText(R.string.ssound_tips_not_wifi_confirm)
                    .setCancelText(R.string.ssound_tips_not_wifi_cancel)
                    .setConfirmListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            restartPlayback();
                            WIFI_TIP_DIALOG_SHOWED = false;
                        }
                    })
                    .setCancelListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build().show();
        }
    }

    /**
     * Prepares the video again and restarts the five-second hide timer.
     */
    public void restartPlayback() {
        prepareVideo();
        scheduleHideControls();
    }

    public interface VideoClickListener {
        void onVideoClick(View view);
    }

    public interface ProgressCallBack {
        void onProgressChanged(int progress, int secProgress, int currentTime, int totalTime);

        void onProgressReset();
    }

    public interface ViewStateCallBack {
        void onStateChanged(int state);
    }

    /**
     * Fades the panel to full opacity and slides it back to zero offset over 300 ms; it becomes
     * visible when the animation starts so that the fade can be seen.
     */
    public void showDefinitionSwitch() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(definitionSwitchLayout, "alpha", 1f);
        ObjectAnimator transitionX = ObjectAnimator.ofFloat(definitionSwitchLayout, "translationX", 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, transitionX);
        set.setDuration(300);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                definitionSwitchLayout.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }

    /**
     * The panel becomes GONE only once the 300 ms fade has finished.
     */
    public void hideDefinitionSwitch() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(definitionSwitchLayout, "alpha", 0f);
        ObjectAnimator transitionX = ObjectAnimator.ofFloat(definitionSwitchLayout, "translationX", definitionSwitchLayout.getHeight());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, transitionX);
        set.setDuration(300);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                definitionSwitchLayout.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    /**
     * When showBySetter is false, controlsVisible becomes true as the animation starts; when true,
     * the flag is left alone, as it is for the definition panel and programmatic calls.
     */
    public void showControls(boolean showBySetter) {
        ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(bottomContainer, "alpha", 1.0f);
        ObjectAnimator bottomTransY = ObjectAnimator.ofFloat(bottomContainer, "translationY", 0);
        ObjectAnimator topAlpha = ObjectAnimator.ofFloat(topContainer, "alpha", 1.0f);
        ObjectAnimator topTransY = ObjectAnimator.ofFloat(topContainer, "translationY", 0);
        ObjectAnimator startAlpha = ObjectAnimator.ofFloat(startButton, "alpha", 1.0f);
        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(backgroundView, "alpha", 1.0f);

        showAnimator = new AnimatorSet();
        showAnimator.playTogether(bottomAlpha, bottomTransY, topAlpha, topTransY, startAlpha, backgroundAlpha);
        showAnimator.setDuration(445);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomContainer.setVisibility(View.VISIBLE);
                topContainer.setVisibility(View.VISIBLE);
                // In states 3, 1 and 6 the start button stays hidden even though it is faded in
                // with the rest.
                if (currentState == 3 || currentState == 1 || currentState == 6) {
                    startButton.setVisibility(View.GONE);
                } else {
                    startButton.setVisibility(View.VISIBLE);
                }
                backgroundView.setVisibility(View.VISIBLE);
                if (!showBySetter) {
                    controlsVisible = true;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        showAnimator.start();
    }

    /**
     * Slides the bottom bar down and the top bar up, each by its own height, while everything
     * fades out over 445 ms; the views become invisible only when the animation ends.
     */
    public void hideControls(boolean showBySetter) {
        ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(bottomContainer, "alpha", 0);
        ObjectAnimator bottomTransY = ObjectAnimator.ofFloat(bottomContainer, "translationY", bottomContainer.getHeight());
        ObjectAnimator topAlpha = ObjectAnimator.ofFloat(topContainer, "alpha", 0);
        ObjectAnimator topTransY = ObjectAnimator.ofFloat(topContainer, "translationY", -topContainer.getHeight());
        ObjectAnimator startAlpha = ObjectAnimator.ofFloat(startButton, "alpha", 0);
        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(backgroundView, "alpha", 0);

        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(bottomAlpha, bottomTransY, topAlpha, topTransY, startAlpha, backgroundAlpha);
        hideAnimator.setDuration(445);
        hideAnimator.addListener(new SimpleAnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {
                // Same rule as in showControls: only a call with false clears controlsVisible.
                if (!showBySetter) {
                    controlsVisible = false;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                backgroundView.setVisibility(View.INVISIBLE);
            }
        });
        hideAnimator.start();
    }

    /**
     * Only stops animations that are still running; the next show or hide then starts from the
     * current alpha and offset.
     */
    public void cancelAnimations() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
    }

    /**
     * Starts true and is set true again on entering full screen; the surface tap in onClick uses
     * it to choose between showing and hiding.
     */
    protected boolean controlsVisible = true;

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        controlsVisible = true;
    }
}
