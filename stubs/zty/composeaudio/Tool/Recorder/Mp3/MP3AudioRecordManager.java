// Stand-in for the ComposeAudio MP3 recorder (zty.composeaudio), which no registry serves. It
// records the microphone with android.media.AudioRecord into the file the app names; the sound is
// stored as 16 kHz mono PCM in a WAV container (there is no MP3 encoder here), whatever the
// file's extension.
package zty.composeaudio.Tool.Recorder.Mp3;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import standin.media.PcmRecorder;

/**
 * One recording at a time, app-wide. {@link #startRecord(String)} begins writing the named
 * file and {@link #stopRecord()} finishes it, so the file is complete when stopRecord returns.
 */
public class MP3AudioRecordManager {

    private static final String TAG = "MP3AudioRecordManager";
    private static MP3AudioRecordManager instance;

    private PcmRecorder recorder;

    private MP3AudioRecordManager() {
    }

    public static synchronized MP3AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new MP3AudioRecordManager();
        }
        return instance;
    }

    /**
     * Starts recording into {@code path}; a recording still running is finished first. When the
     * microphone can't be opened nothing is recorded and the failure is logged.
     */
    public synchronized void startRecord(String path) {
        stopRecord();
        PcmRecorder next = new PcmRecorder(new File(path), null);
        try {
            next.start();
            recorder = next;
        } catch (IOException e) {
            Log.e(TAG, "startRecord failed: " + e.getMessage());
        }
    }

    /** Stops the running recording, if any, and waits until its file is written. */
    public synchronized void stopRecord() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }
}
