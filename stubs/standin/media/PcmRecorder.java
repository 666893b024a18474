// Shared helper of this project's stand-ins for outside code (the MP3 recorder and the speech
// engine): records the microphone with android.media.AudioRecord into a PCM WAV file. Not part
// of any outside library.
package standin.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One recording: 16 kHz mono 16-bit from the microphone, written to a WAV file on a thread of
 * its own until {@link #stop()}. The file holds the sound of the time that passed from start to
 * stop, no more and no less, so its length is the recording's real length even where reads do not
 * block or the thread runs late.
 */
public class PcmRecorder {

    /** Told about each block of sound as it is written (on the recording thread). */
    public interface Listener {
        void onBuffer(byte[] data, int size);
    }

    private final File file;
    private final Listener listener;
    private volatile boolean running;
    /** The phone's clock when stop was asked for. */
    private volatile long stoppedAt;
    private Thread thread;
    private IOException failure;

    public PcmRecorder(File file, Listener listener) {
        this.file = file;
        this.listener = listener;
    }

    /**
     * Opens the microphone and starts writing. Throws when the microphone can't be opened or the
     * file can't be written.
     */
    public void start() throws IOException {
        int minBuffer = AudioRecord.getMinBufferSize(WavFile.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final int bufferSize = Math.max(minBuffer, WavFile.SAMPLE_RATE / 5 * 2);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, WavFile.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("microphone not available");
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(0);
        WavFile.writeHeader(out, 0, WavFile.SAMPLE_RATE, WavFile.CHANNELS);
        record.startRecording();
        running = true;
        final long startedAt = SystemClock.elapsedRealtime();
        thread = new Thread("pcm-recorder") {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long written = 0;
                try {
                    // what is due is what the microphone heard from the start until now, or until stop, however
                    // late this thread runs
                    while (true) {
                        boolean stopped = !running;
                        long until = stopped ? stoppedAt : SystemClock.elapsedRealtime();
                        int want = (int) Math.min(buffer.length, (until - startedAt) * WavFile.SAMPLE_RATE * 2 / 1000 - written) & ~1;
                        if (want <= 0) {
                            if (stopped) {
                                break;
                            }
                            Thread.sleep(20);
                            continue;
                        }
                        int n = record.read(buffer, 0, want);
                        if (n <= 0) {
                            if (stopped) {
                                break;
                            }
                            Thread.sleep(10);
                            continue;
                        }
                        out.write(buffer, 0, n);
                        written += n;
                        if (listener != null) {
                            listener.onBuffer(buffer, n);
                        }
                    }
                    WavFile.writeHeader(out, written, WavFile.SAMPLE_RATE, WavFile.CHANNELS);
                } catch (IOException e) {
                    failure = e;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        record.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    record.release();
                }
            }
        };
        thread.start();
    }

    /** Stops recording and waits until the file is complete. */
    public void stop() {
        stoppedAt = SystemClock.elapsedRealtime();
        running = false;
        awaitEnd();
    }

    /** Waits until the file is complete; asked on the recording's own thread, it can't wait and returns. */
    public void awaitEnd() {
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** The write error that ended the recording, if any. */
    public IOException getFailure() {
        return failure;
    }

    public File getFile() {
        return file;
    }

    /** Loudness of a block of 16-bit sound in dB (0 for silence, about 90 at full scale). */
    public static int decibels(byte[] data, int size) {
        long sum = 0;
        int count = size / 2;
        for (int i = 0; i < count; i++) {
            int sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += (long) sample * sample;
        }
        if (count == 0 || sum == 0) {
            return 0;
        }
        double rms = Math.sqrt((double) sum / count);
        return (int) Math.max(0, Math.round(20 * Math.log10(rms)));
    }
}
