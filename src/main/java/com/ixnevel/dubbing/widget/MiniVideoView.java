/*
 * A FrameLayout video player that inflates its own layout and drives playback through the shared
 * MediaManager singleton. startPlay registers this view as the player listener, puts a fresh
 * VideoTextureView in the container, requests transient audio focus, prepares the URL and loads
 * the cover image. When the texture becomes available, its Surface becomes MediaManager's display.
 * Player callbacks then forward the prepared and seek-complete events to optional listeners.
 * pause, resume, seekTo and setVolume act directly on MediaManager's mediaPlayer, so they affect
 * whatever the shared player is playing at the moment.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.resource.R;

import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import fm.player.MediaPlayerListener;
import fm.player.VideoPlayer;
import fm.player.VideoTextureView;

import java.util.HashMap;
import java.util.Map;

public class MiniVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, MediaPlayerListener {
    // http header
    public Map<String, String> httpHeaders = new HashMap<>();
    // 能否播放缓存
    public boolean enableCache = false;

    /**
     * Holds a RelativeLayout at runtime, which addTextureView relies on when it centers the
     * texture with RelativeLayout rules.
     */
    public ViewGroup surfaceContainer;

    public ImageView backButton;

    public SimpleDraweeView coverImage;


    /**
     * Wraps the current SurfaceTexture; it is replaced each time a texture becomes available and
     * cleared when the texture is destroyed.
     */
    public Surface surface;


    /**
     * Shown while a seek is pending and hidden once the seek completes.
     */
    public ProgressBar progressBar;

    //其他回调
    protected OnSeekCompleteListener seekCompleteListener;
    protected OnVideoBackListener videoBackListener;
    protected OnPreparedListener preparedListener;

    /**
     * Top bar that, in portrait, gets extra height and top padding so its content sits below the
     * status bar.
     */
    private LinearLayout topContainer;

    public MiniVideoView(Context context) {
        super(context);
        initView(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this; the back button only forwards to a listener that is already
     * set, so taps before setOnVideoBackListener do nothing.
     */
    private void initView(Context pContext) {
        inflate(pContext, R.layout.ssound_view_mini_video, this);
        surfaceContainer = (RelativeLayout) findViewById(R.id.surface_container);
        backButton = (ImageView) findViewById(R.id.video_back);
        coverImage = (SimpleDraweeView) findViewById(R.id.cover);
        topContainer = (LinearLayout) findViewById(R.id.id_top_container);
        backButton.setOnClickListener(v -> {
            if (videoBackListener != null) {
                videoBackListener.onVideoBack();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * The texture view is added before preparing, and its surface reaches the player later through
     * onSurfaceTextureAvailable; audio focus is requested as transient on the music stream.
     */
    public void startPlay(String url, String cover) {
        VideoPlayerManager.setListener(this);
        addTextureView();
        ((AudioManager) getContext().
                getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(VideoPlayer.onAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        MediaManager.instance().prepare(url,
                httpHeaders,
                enableCache);
        ImageLoaderUtils.loadImage(coverImage, cover);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // On API 19 and above in portrait, the top bar grows by the status bar height and is
        // padded by the same amount. For example, a 48 px bar with a 24 px status bar becomes 72
        // px, with its content starting 24 px down; landscape leaves it unchanged.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusHigh = getStatusBarHeight();
                ViewGroup.LayoutParams layoutParams = topContainer.getLayoutParams();
                layoutParams.height += statusHigh;
                topContainer.setLayoutParams(layoutParams);
                topContainer.setPadding(0, statusHigh, 0, 0);
            }
        }
    }

    /**
     * Looks up the platform dimen "status_bar_height" and returns 0 when the resource is not
     * found.
     */
    public int getStatusBarHeight() {
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Clears any previous child, then replaces the static MediaManager.textureView with a new one
     * that reports to this view; because the field is static, the latest caller owns it.
     */
    public void addTextureView() {
        Log.d("MiniVideoView", "addTextureView [" + this.hashCode() + "] ");
        if (surfaceContainer.getChildCount() > 0) {
            surfaceContainer.removeAllViews();
        }
        MediaManager.textureView = null;
        MediaManager.textureView = new VideoTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceContainer.addView(MediaManager.textureView, layoutParams);
    }

    @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i("MiniVideoView", "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // The old Surface is released only after the player has the new one, so the player is
        // never left holding a released surface.
        Surface previous = this.surface;
        this.surface = new Surface(surface);
        MediaManager.instance().setDisplay(this.surface);
        if (previous != null) {
            previous.release();
        }
    }

    @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing the field means the next availability callback finds no old Surface to release.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        surface.release();
        return true;
    }

    @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    /**
     * 暂停播放
     */
    public void pause() {
        // Any exception, such as one from a player that does not exist yet, is swallowed, so the
        // call then does nothing.
        try {
            MediaManager.instance().mediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        // Resumes by calling start on the shared player; failures are swallowed in the same way as
        // in pause.
        try {
            //继续
            MediaManager.instance().mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * 定位到指定位置
     *
     * @param time 时间/毫秒
     */
    public void seekTo(long time) {
        // The spinner shown here is hidden in onSeekComplete; unlike pause and resume, this call
        // has no try, so a player exception reaches the caller.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        //直接定位
        MediaManager.instance().mediaPlayer.seekTo(time);
    }

    /**
     * Passes the left and right channel levels straight to the shared player, with no range check.
     */
    public void setVolume(float lef, float right) {
        MediaManager.instance().mediaPlayer.setVolume(lef, right);
    }

    @Override public void onPrepared() {
        Log.w("MiniVideoView", "onPrepared 视频准备完成");
        // A listener set after this callback has fired does not receive it.
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    @Override public void onCompletion() {

    }

    @Override public void onAutoCompletion() {

    }

    @Override public void onBufferingUpdate(int percent) {

    }

    @Override public void onSeekComplete() {
        // The cover stays visible after prepare and is hidden only here, once a seek has finished.
        coverImage.setVisibility(GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
        Log.w("MiniVideoView", "onSeekComplete 定位完成");
    }

    @Override public void onError(int what, int extra) {

    }

    @Override public void onInfo(int what, int extra) {

    }

    @Override public void onVideoSizeChanged() {

    }

    @Override public void goBackThisListener() {

    }

    @Override public boolean goToOtherListener() {
        return false;
    }


    /**
     * Each setter replaces the previous listener, so only one listener of each kind is active;
     * passing null stops the forwarding.
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener pListener) {
        seekCompleteListener = pListener;
    }

    public void setOnVideoBackListener(OnVideoBackListener pVideoBackListener) {
        videoBackListener = pVideoBackListener;
    }


    public void setOnPreparedListener(OnPreparedListener pListener) {
        preparedListener = pListener;
    }

    /**
     * 视频准备完成监听
     */
    public interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * 返回按钮监听
     */
    public interface OnVideoBackListener {
        void onVideoBack();
    }


    /**
     * 定位完成监听
     */
    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

}
