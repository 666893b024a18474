// Stand-in for the video player library the app used (fm.*), which no registry serves: keeps
// which view owns the shared player.
package fm.manager;

import fm.player.MediaPlayerListener;

/**
 * The view that currently receives the shared player's events.
 */
public final class VideoPlayerManager {

    private static MediaPlayerListener listener;

    private VideoPlayerManager() {
    }

    public static void setListener(MediaPlayerListener next) {
        listener = next;
    }

    public static MediaPlayerListener getListener() {
        return listener;
    }
}
