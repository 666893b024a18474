// Stand-in for the video player library the app used (fm.*), which no registry serves: the one
// player all video views share. It plays through the ijkplayer stand-in, which keeps time from
// the media's real length and shows no picture.
package fm.manager;

import android.view.Surface;

import java.util.Map;

import fm.player.MediaPlayerListener;
import fm.player.VideoTextureView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Owns {@link #mediaPlayer}. {@link #prepare} loads a source and starts it once prepared; every
 * event goes to the view set with {@link VideoPlayerManager#setListener}.
 */
public class MediaManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener {

    private static MediaManager instance;

    /** The texture view of the view that shows the video now. */
    public static VideoTextureView textureView;

    public IjkMediaPlayer mediaPlayer;

    private MediaManager() {
        mediaPlayer = newPlayer();
    }

    public static synchronized MediaManager instance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * Loads {@code url} (with request headers for a remote one) and starts it when prepared.
     * Caching is not kept apart: a remote source is fetched once either way.
     */
    public void prepare(String url, Map<String, String> headers, boolean cache) {
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url, headers);
            mediaPlayer._prepareAsync();
        } catch (RuntimeException e) {
            onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setDisplay(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /** Stops the current source; the player stays usable for the next prepare. */
    public void releaseMediaPlayer() {
        mediaPlayer.reset();
    }

    /** Pauses when playing, e.g. when another app takes the audio focus. */
    public void pauseIfPlaying() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mediaPlayer.start();
        MediaPlayerListener listener = VideoPlayerManager.getListener();
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        MediaPlayerListener listener = VideoPlayerManager.getListener();
        if (listener != null) {
            listener.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        MediaPlayerListener listener = VideoPlayerManager.getListener();
        if (listener != null) {
            listener.onError(what, extra);
        }
        return true;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        MediaPlayerListener listener = VideoPlayerManager.getListener();
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    private IjkMediaPlayer newPlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        return player;
    }
}
