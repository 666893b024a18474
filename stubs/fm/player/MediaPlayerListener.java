// Stand-in for the video player library the app used (fm.*), which no registry serves: what the
// view that currently owns the shared player is told.
package fm.player;

/**
 * Events of the shared player (MediaManager), delivered on the main thread to the view set with
 * VideoPlayerManager.setListener.
 */
public interface MediaPlayerListener {
    /** The source is prepared and playing has started. */
    void onPrepared();

    /** Playback was ended from outside (released). */
    void onCompletion();

    /** Playback reached the end of the media. */
    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    /** The player was handed back to this view. */
    void goBackThisListener();

    /** Whether this view hands the player on to another one; false keeps it. */
    boolean goToOtherListener();
}
