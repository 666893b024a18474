// Stand-in for the video player library the app used (fm.*), which no registry serves: the
// listener types a player view takes, and the call that stops every video.
package fm.player;

import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;

/**
 * Listener types of the player views, and {@link #releaseAllVideos()}.
 */
public final class PlayerListeners {

    private PlayerListeners() {
    }

    /** The video has played to its end. */
    public interface OnCompletionListener {
        void onCompletion();
    }

    /** The video is prepared and has started playing. */
    public interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * Stops the shared player and returns the view that owned it to its idle state.
     */
    public static void releaseAllVideos() {
        MediaPlayerListener owner = VideoPlayerManager.getListener();
        VideoPlayerManager.setListener(null);
        MediaManager.instance().releaseMediaPlayer();
        if (owner != null) {
            owner.onCompletion();
        }
    }
}
