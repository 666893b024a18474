// Stand-in for the video player library the app used (fm.*), which no registry serves: the base
// of the app's video player views. The app names the class fm.c.c_2, the name the library's
// build gave it; this stand-in keeps that name so the app's files stay as they are.
package fm.c;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnerex.xiaot.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import fm.player.MediaPlayerListener;
import fm.player.PlayerListeners;
import fm.player.VideoTextureView;

/**
 * A video view with play state and controls, playing through the shared MediaManager player.
 * A subclass gives the layout ({@link #getLayoutId()}); the base looks up its controls by id
 * (start, fullscreen, surface_container, layout_top, layout_bottom, bottom_seek_progress,
 * current, total) and adds a plain view for any the layout lacks.
 * <p>
 * States ({@link #currentState}): 0 idle, 1 preparing, 2 playing, 3 buffering, 5 paused,
 * 6 played to the end, 7 error, 8 switching definition, 9 waiting for the user's consent on a
 * mobile network. Screens ({@link #currentScreen}): 0 in the page, 1 full screen, 2 small window.
 * While playing, {@link #setProgressAndTime} is called every 300 ms.
 */
public abstract class c_2 extends FrameLayout implements MediaPlayerListener, View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    public static final int STATE_CHANGING_URL = 8;
    public static final int STATE_WIFI_TIP = 9;

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_TINY = 2;

    /** Set while the mobile-network tip is up, so it is asked once. */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    /** Told where the user dragged the progress bar to, in ms. */
    public interface VideoPlayerSeekToCallback {
        void onSeekTo(int position);
    }

    public int currentState = -1;
    public int currentScreen = -1;
    protected Context context;
    public DefinitionEntity mDefinitionEntity;
    public Object[] objects;
    public Map<String, String> headers = new HashMap<>();

    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup surfaceContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;

    private PlayerListeners.OnPreparedListener onPreparedListener;
    private PlayerListeners.OnCompletionListener onCompletionListener;
    private VideoPlayerSeekToCallback seekToCallback;
    private c_2 fullScreenVideoPlayer;
    /** Where to continue after a definition switch, in ms; -1 for none. */
    private int seekOnPrepared = -1;
    private boolean userSeeking;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
                updateProgress();
            }
            if (currentState == STATE_PLAYING) {
                handler.postDelayed(this, 300);
            }
        }
    };

    public c_2(Context context) {
        super(context);
        init(context);
    }

    public c_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout inflated into this view. */
    public abstract int getLayoutId();

    /** Inflates the layout, finds the controls and calls {@link #onMyFinishInflate()}. */
    public void init(Context context) {
        this.context = context;
        View.inflate(context, getLayoutId(), this);
        startButton = find(R.id.start, ImageView.class, ImageView.class);
        fullscreenButton = find(R.id.fullscreen, ImageView.class, ImageView.class);
        progressBar = find(R.id.bottom_seek_progress, SeekBar.class, SeekBar.class);
        currentTimeTextView = find(R.id.current, TextView.class, TextView.class);
        totalTimeTextView = find(R.id.total, TextView.class, TextView.class);
        surfaceContainer = find(R.id.surface_container, ViewGroup.class, RelativeLayout.class);
        topContainer = find(R.id.layout_top, ViewGroup.class, LinearLayout.class);
        bottomContainer = find(R.id.layout_bottom, ViewGroup.class, LinearLayout.class);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setMax(100);
        onMyFinishInflate();
    }

    /** Called once the layout is in place; subclasses find their own views here. */
    protected void onMyFinishInflate() {
    }

    /**
     * Takes the video to play; {@code objects[0]} is its title. Returns false when there is no
     * definition to play.
     */
    public boolean setUp(DefinitionEntity definition, int screen, Object... objects) {
        if (definition == null) {
            return false;
        }
        this.mDefinitionEntity = definition;
        this.currentScreen = screen;
        this.objects = objects;
        setUiWitStateAndScreen(STATE_NORMAL);
        return true;
    }

    /** Loads the video into the shared player; it plays once prepared. */
    public void startVideo() {
        if (mDefinitionEntity == null || TextUtils.isEmpty(mDefinitionEntity.clarityUrl)) {
            setUiWitStateAndScreen(STATE_ERROR);
            return;
        }
        takePlayer();
        seekOnPrepared = -1;
        MediaManager.instance().prepare(mDefinitionEntity.clarityUrl, headers, false);
        setUiWitStateAndScreen(STATE_PREPARING);
    }

    /** Same as {@link #startVideo()}. */
    public void startPlay() {
        startVideo();
    }

    /** Loads the current video again, e.g. after the network tip was accepted. */
    public void prepareVideo() {
        startVideo();
    }

    /** Switches to another address of the video and continues from {@code position} ms. */
    public void initPrepare(String url, int position) {
        if (mDefinitionEntity == null) {
            mDefinitionEntity = new DefinitionEntity();
        }
        takePlayer();
        seekOnPrepared = Math.max(0, position);
        MediaManager.instance().prepare(url, headers, false);
        setUiWitStateAndScreen(STATE_CHANGING_URL);
    }

    /** Stops this view's video and returns it to idle. */
    public void stopVideo() {
        if (VideoPlayerManager.getListener() == this) {
            VideoPlayerManager.setListener(null);
            MediaManager.instance().releaseMediaPlayer();
        }
        handler.removeCallbacks(progressTick);
        resetProgressAndTime();
        setUiWitStateAndScreen(STATE_NORMAL);
    }

    /** Stops every video, whichever view shows it. */
    public static void releaseAllVideos() {
        PlayerListeners.releaseAllVideos();
    }

    /** Leaves full screen; returns whether there was one to leave. */
    public boolean backPress() {
        if (currentScreen != SCREEN_FULLSCREEN) {
            return false;
        }
        currentScreen = SCREEN_NORMAL;
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setUiWitStateAndScreen(currentState);
        return true;
    }

    /** Shows this view full screen (landscape). */
    public void startWindowFullscreen() {
        currentScreen = SCREEN_FULLSCREEN;
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setUiWitStateAndScreen(currentState);
    }

    public void setFullScreenVideoPlayer(c_2 player) {
        this.fullScreenVideoPlayer = player;
    }

    /** Sets the state; subclasses show it. */
    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        if (state == STATE_PLAYING) {
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
        } else if (state != STATE_PAUSE && state != STATE_BUFFERING) {
            handler.removeCallbacks(progressTick);
        }
    }

    /** Shows progress (percent of the length), buffered percent, and position and length in ms. */
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (!userSeeking && progress >= 0) {
            progressBar.setProgress(progress);
        }
        if (secProgress >= 0) {
            progressBar.setSecondaryProgress(secProgress);
        }
        currentTimeTextView.setText(formatTime(currentTime));
        totalTimeTextView.setText(formatTime(totalTime));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(formatTime(0));
        totalTimeTextView.setText(formatTime(0));
    }

    /** Hooks for the gesture and network dialogs; a subclass shows them. */
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
            int totalTimeDuration) {
    }

    public void dismissProgressDialog() {
    }

    public void showVolumDialog(float deltaY, int volumePercent) {
    }

    public void dismissVolumDialog() {
    }

    public void showWifiDialog() {
    }

    public void setVideoPlayerSeekToCallback(VideoPlayerSeekToCallback callback) {
        this.seekToCallback = callback;
    }

    public void setOnPreparedListener(PlayerListeners.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(PlayerListeners.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            if (currentState == STATE_NORMAL || currentState == STATE_ERROR
                    || currentState == STATE_AUTO_COMPLETE || currentState == -1) {
                startVideo();
            } else if (currentState == STATE_PLAYING) {
                MediaManager.instance().pauseIfPlaying();
                setUiWitStateAndScreen(STATE_PAUSE);
            } else if (currentState == STATE_PAUSE) {
                try {
                    MediaManager.instance().mediaPlayer.start();
                    setUiWitStateAndScreen(STATE_PLAYING);
                } catch (IllegalStateException e) {
                    startVideo();
                }
            }
        } else if (id == R.id.fullscreen) {
            if (currentScreen == SCREEN_FULLSCREEN) {
                backPress();
            } else {
                startWindowFullscreen();
            }
        }
    }

    /** Touches on the picture are left to clicks; a subclass may handle gestures. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        if (currentState != STATE_PLAYING && currentState != STATE_PAUSE) {
            return;
        }
        long duration = MediaManager.instance().mediaPlayer.getDuration();
        int position = (int) (seekBar.getProgress() * duration / 100);
        MediaManager.instance().mediaPlayer.seekTo(position);
        if (seekToCallback != null) {
            seekToCallback.onSeekTo(position);
        }
    }

    @Override
    public void onPrepared() {
        if (seekOnPrepared >= 0) {
            MediaManager.instance().mediaPlayer.seekTo(seekOnPrepared);
            seekOnPrepared = -1;
        }
        setUiWitStateAndScreen(STATE_PLAYING);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    @Override
    public void onCompletion() {
        handler.removeCallbacks(progressTick);
        resetProgressAndTime();
        if (surfaceContainer != null && MediaManager.textureView != null) {
            surfaceContainer.removeView(MediaManager.textureView);
        }
        setUiWitStateAndScreen(STATE_NORMAL);
    }

    @Override
    public void onAutoCompletion() {
        handler.removeCallbacks(progressTick);
        long duration = MediaManager.instance().mediaPlayer.getDuration();
        setProgressAndTime(100, 100, (int) duration, (int) duration);
        setUiWitStateAndScreen(STATE_AUTO_COMPLETE);
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
        updateProgress();
    }

    @Override
    public void onError(int what, int extra) {
        setUiWitStateAndScreen(STATE_ERROR);
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void goBackThisListener() {
        setUiWitStateAndScreen(currentState);
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    /** Makes this view the owner of the shared player, returning the previous owner to idle. */
    private void takePlayer() {
        MediaPlayerListener owner = VideoPlayerManager.getListener();
        if (owner != null && owner != this) {
            VideoPlayerManager.setListener(null);
            MediaManager.instance().releaseMediaPlayer();
            owner.onCompletion();
        }
        VideoPlayerManager.setListener(this);
        surfaceContainer.removeAllViews();
        MediaManager.textureView = new VideoTextureView(getContext());
        surfaceContainer.addView(MediaManager.textureView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void updateProgress() {
        long position = MediaManager.instance().mediaPlayer.getCurrentPosition();
        long duration = MediaManager.instance().mediaPlayer.getDuration();
        int percent = duration <= 0 ? 0 : (int) (position * 100 / duration);
        setProgressAndTime(percent, 100, (int) position, (int) duration);
    }

    /**
     * The view with {@code id} when it is a {@code type}; otherwise a new {@code made} added to
     * this view.
     */
    private <T extends View> T find(int id, Class<T> type, Class<? extends T> make) {
        View view = findViewById(id);
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        try {
            T made = make.getConstructor(Context.class).newInstance(getContext());
            made.setId(view == null ? id : View.generateViewId());
            if (make == RelativeLayout.class) {
                addView(made, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                addView(made, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            return made;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
