/*
 * Plays one video url inside this frame through a shared player. setUp keeps the url; startVideo
 * marks this view as current, registers it as the player's listener, puts a fresh texture view
 * into the frame and into MediaManager's static field, and asks the player to prepare the url.
 * When that texture's surface becomes available, it is wrapped in a Surface and given to the
 * player as its display. Player events come back through the MediaPlayerListener methods: prepared
 * goes to the prepared listener, while both the end of play and an error go to the completion
 * listener and clear sCurrent if it is this view.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import fm.player.MediaPlayerListener;
import fm.player.PlayerListeners;
import fm.player.VideoTextureView;

/**
 * 试卷里的视频：setUp 给出地址，startVideo 在本视图里播放（作答按时间推进时由作答页调用）。
 * 播完回调 OnCompletionListener，作答流程据此继续。
 */
public class MockVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, MediaPlayerListener {

    /**
     * The view playing now; only one plays at a time.
     */
    private static MockVideoView sCurrent;

    /**
     * Null or empty means startVideo does nothing.
     */
    private String mUrl;
    /**
     * Wraps the current SurfaceTexture; it is released whenever it is replaced or the texture is
     * destroyed.
     */
    private Surface mSurface;
    /**
     * Called when the video ends and also when it fails.
     */
    private PlayerListeners.OnCompletionListener mCompletionListener;
    private PlayerListeners.OnPreparedListener mPreparedListener;

    public MockVideoView(Context context) {
        super(context);
    }

    public MockVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MockVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the definition's url; the screen mode and extra objects are not used here.
     *
     * @return false when there is no url
     */
    public boolean setUp(DefinitionEntity definition, int currentScreen, Object... objects) {
        // A null definition clears any earlier url, so a later startVideo does nothing instead of
        // playing the old one.
        mUrl = definition == null ? null : definition.clarityUrl;
        return mUrl != null && !mUrl.isEmpty();
    }

    public void setOnCompletionListener(PlayerListeners.OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnPreparedListener(PlayerListeners.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    /**
     * True while the view is shown (its visibility is VISIBLE).
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 退出全屏。这里的视频只在列表里播放，没有全屏，留作调用方的收尾。
     */
    public static void cancelFullScress() {
        // Forgets the current view only when it is no longer attached to a parent; otherwise it
        // does nothing.
        if (sCurrent != null && sCurrent.getParent() == null) {
            sCurrent = null;
        }
    }

    /**
     * Plays the url given to setUp in this view, stopping any other MockVideoView first.
     */
    public void startVideo() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        // The listener is set before prepare so the prepared and completion callbacks reach this
        // view.
        sCurrent = this;
        VideoPlayerManager.setListener(this);
        // Drops any texture view left by an earlier startVideo on this view.
        removeAllViews();
        // The player draws into MediaManager.textureView, a static field, so starting another view
        // replaces this one's texture.
        MediaManager.textureView = new VideoTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        addView(MediaManager.textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        MediaManager.instance().prepare(mUrl, new HashMap<>(), false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new SurfaceTexture, e.g. after the texture view is attached again, replaces the old
        // Surface, which is released first.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(surface);
        MediaManager.instance().setDisplay(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Both the wrapper and the texture are released here; returning true tells TextureView
        // that no more rendering happens on this texture.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared() {
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared();
        }
    }

    @Override
    public void onCompletion() {
    }

    /**
     * The video played to its end.
     */
    @Override
    public void onAutoCompletion() {
        // Cleared only while it still points here, so a view started since then keeps its place.
        if (sCurrent == this) {
            sCurrent = null;
        }
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    /**
     * A failed video counts as played, so the paper goes on.
     */
    @Override
    public void onError(int what, int extra) {
        // Takes the same path as a normal end, so sCurrent is cleared and the completion listener
        // fires.
        onAutoCompletion();
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void goBackThisListener() {
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }
}
