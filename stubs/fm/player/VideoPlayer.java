// Stand-in for the video player library the app used (fm.*), which no registry serves: the audio
// focus handling shared by the player views.
package fm.player;

import android.media.AudioManager;

import fm.manager.MediaManager;

/**
 * Holds the audio-focus listener the views pass when they ask for focus: losing focus pauses
 * the shared player, getting it back changes nothing (the user resumes).
 */
public final class VideoPlayer {

    public static final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        MediaManager.instance().pauseIfPlaying();
                    }
                }
            };

    private VideoPlayer() {
    }
}
