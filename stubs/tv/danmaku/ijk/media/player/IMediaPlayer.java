// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which this build does not carry: the
// player interface and the listener types the app registers.
package tv.danmaku.ijk.media.player;

/**
 * A media player as its listeners see it.
 */
public interface IMediaPlayer {

    /** Error code reported to {@link OnErrorListener} when a source can't be read. */
    int MEDIA_ERROR_UNKNOWN = 1;
    /** Extra code with {@link #MEDIA_ERROR_UNKNOWN}: the file or download could not be had. */
    int MEDIA_ERROR_IO = -1004;

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }
}
