// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which this build does not carry. A player
// "device": it takes the data source, finds the media's real length from the file, and keeps
// playing time with the clock, calling back prepared, seek-complete, completion and error as a
// player does. It makes no sound and draws no picture.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

import standin.media.MediaLength;

/**
 * Plays one source at a time. {@link #_prepareAsync()} reads the source's length on a worker
 * thread (a remote source is downloaded; see MediaLength) and then calls onPrepared, or onError
 * when the source can't be read. While started, the position advances with the clock times the
 * speed; at the end onCompletion is called. Listeners are called on the main thread.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int STOPPED = 7;
    private static final int ERROR = 8;
    private static final int RELEASED = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> playerOptions = new HashMap<>();

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    private int state = IDLE;
    private String dataSource;
    private Map<String, String> headers;
    private long duration;
    /** Position when play last started or was set; the clock adds to it while started. */
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int streamType;
    private Surface surface;
    /** Bumped on every reset, so a prepare from an old source can't report into a new one. */
    private int generation;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != STARTED) {
                return;
            }
            long remaining = duration - currentPosition();
            if (remaining > 0) {
                scheduleCompletion();
                return;
            }
            basePosition = duration;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
    }

    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    /** Keeps a player option; "soundtouch" and the like change nothing on this device. */
    public void setOption(int category, String name, long value) {
        playerOptions.put(category + ":" + name, value);
    }

    /** Playback rate: 1.5 plays the same media in two thirds of the time. */
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == STARTED) {
            basePosition = currentPosition();
            startedAt = SystemClock.uptimeMillis();
            this.speed = speed;
            scheduleCompletion();
        } else {
            this.speed = speed;
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setDataSource(String path) {
        setDataSource(path, null);
    }

    public void setDataSource(String path, Map<String, String> headers) {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.dataSource = path;
        this.headers = headers;
        state = INITIALIZED;
    }

    public String getDataSource() {
        return dataSource;
    }

    /** Starts preparing; onPrepared or onError follows on the main thread. */
    public void _prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int myGeneration = generation;
        final String source = dataSource;
        final Map<String, String> sourceHeaders = headers;
        new Thread("ijk-standin-prepare") {
            @Override
            public void run() {
                final long length = MediaLength.durationMs(source, sourceHeaders);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepareDone(myGeneration, length);
                    }
                });
            }
        }.start();
    }

    public void prepareAsync() {
        _prepareAsync();
    }

    private void onPrepareDone(int myGeneration, long length) {
        if (myGeneration != generation || state != PREPARING) {
            return;
        }
        if (length == MediaLength.UNREADABLE) {
            state = ERROR;
            boolean handled = onErrorListener != null
                    && onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            if (!handled && onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
            return;
        }
        // A source whose length can't be told plays as empty: it completes right after start.
        duration = Math.max(0, length);
        basePosition = 0;
        state = PREPARED;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    public void start() {
        if (state == STARTED) {
            return;
        }
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == COMPLETED) {
            basePosition = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        state = STARTED;
        scheduleCompletion();
    }

    public void pause() {
        if (state == STARTED) {
            basePosition = currentPosition();
            handler.removeCallbacks(completion);
            state = PAUSED;
        } else if (state != PAUSED && state != PREPARED && state != COMPLETED) {
            throw new IllegalStateException("pause in state " + state);
        }
    }

    public void stop() {
        if (state == IDLE || state == RELEASED || state == ERROR) {
            throw new IllegalStateException("stop in state " + state);
        }
        handler.removeCallbacks(completion);
        basePosition = 0;
        state = STOPPED;
    }

    public void seekTo(long msec) {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        basePosition = Math.max(0, Math.min(msec, duration));
        if (state == COMPLETED) {
            state = PAUSED;
        }
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void reset() {
        handler.removeCallbacks(completion);
        generation++;
        state = IDLE;
        dataSource = null;
        headers = null;
        duration = 0;
        basePosition = 0;
    }

    public void release() {
        reset();
        state = RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onSeekCompleteListener = null;
    }

    public void setVolume(float left, float right) {
        this.leftVolume = left;
        this.rightVolume = right;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public long getDuration() {
        return state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED
                ? duration : 0;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition();
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    private long currentPosition() {
        if (state != STARTED) {
            return basePosition;
        }
        long played = (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return Math.min(duration, basePosition + played);
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        long remaining = Math.max(0, duration - currentPosition());
        handler.postDelayed(completion, (long) Math.ceil(remaining / speed));
    }
}
