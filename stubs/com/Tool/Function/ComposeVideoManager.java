// Stand-in for the dubbing composer of the ComposeAudio library (com.Tool.Function), which no
// registry serves. It mixes the user's recorded lines into the video's background track and
// writes the result to the file the app names, reporting progress, the finished file or an error.
package com.Tool.Function;

import android.os.Handler;
import android.os.Looper;

import com.ixnevel.corelib.entity.ComposeEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.media.MediaLength;
import standin.media.WavFile;

/**
 * Composes a dub. The background ("dry sound") track and each recorded line are read as 16-bit
 * WAV; each line is mixed in from its start offset to its end offset (seconds). A background that
 * is not WAV can't be decoded here, so silence of its length (or up to the last line) stands for
 * it. The result is written as a 16 kHz mono WAV file. Work runs on its own thread; the listener
 * is called on the main thread.
 */
public class ComposeVideoManager {

    /** Error codes given to {@link OnComposeVideoListener#onError}. */
    public static final int ERROR_NO_INPUT = 1;
    public static final int ERROR_WRITE = 2;

    public interface OnComposeVideoListener {
        void onProgress(float progress);

        void onFinishCompose(String composePath);

        void onError(int code, String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Mixes {@code clips} over the track at {@code drySoundPath} into {@code composePath}.
     */
    public void decodeDrySoundFile(final List<ComposeEntity> clips, final String drySoundPath,
            final String composePath, final OnComposeVideoListener listener) {
        final List<ComposeEntity> work = clips == null ? new ArrayList<ComposeEntity>() : new ArrayList<>(clips);
        new Thread("compose-dub") {
            @Override
            public void run() {
                compose(work, drySoundPath, composePath, listener);
            }
        }.start();
    }

    private void compose(List<ComposeEntity> clips, String drySoundPath, String composePath,
            OnComposeVideoListener listener) {
        File dry = drySoundPath == null ? null : new File(drySoundPath);
        if (dry == null || !dry.isFile()) {
            post(listener, ERROR_NO_INPUT, "背景音文件不存在");
            return;
        }
        int rate = WavFile.SAMPLE_RATE;
        short[] background = resample(dry, rate);
        double lastEnd = 0;
        for (ComposeEntity clip : clips) {
            lastEnd = Math.max(lastEnd, clip.endOffset);
        }
        if (background == null) {
            long length = MediaLength.durationMs(dry);
            long samples = Math.max(length, (long) (lastEnd * 1000)) * rate / 1000;
            background = new short[(int) Math.max(0, samples)];
        }
        int[] mix = new int[Math.max(background.length, (int) Math.ceil(lastEnd * rate))];
        for (int i = 0; i < background.length; i++) {
            mix[i] = background[i];
        }
        for (int index = 0; index < clips.size(); index++) {
            ComposeEntity clip = clips.get(index);
            short[] voice = clip.path == null ? null : resample(new File(clip.path), rate);
            if (voice == null) {
                post(listener, ERROR_NO_INPUT, "配音文件无法读取: " + clip.path);
                return;
            }
            int from = (int) Math.max(0, Math.round(clip.startOffset * rate));
            int to = (int) Math.min(mix.length, Math.round(clip.endOffset * rate));
            for (int i = 0; from + i < to && i < voice.length; i++) {
                mix[from + i] += voice[i];
            }
            final float progress = (index + 1) / (float) clips.size();
            mainHandler.post(() -> listener.onProgress(progress));
        }
        short[] out = new short[mix.length];
        for (int i = 0; i < mix.length; i++) {
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mix[i]));
        }
        try {
            WavFile.writeMono(new File(composePath), out);
        } catch (IOException e) {
            post(listener, ERROR_WRITE, e.getMessage());
            return;
        }
        mainHandler.post(() -> listener.onFinishCompose(composePath));
    }

    /** Samples of a WAV file at {@code rate} (nearest sample); null when it isn't 16-bit WAV. */
    private static short[] resample(File file, int rate) {
        WavFile.Info info = WavFile.readInfo(file);
        short[] samples = WavFile.readMonoSamples(file);
        if (info == null || samples == null) {
            return null;
        }
        if (info.sampleRate == rate || info.sampleRate <= 0) {
            return samples;
        }
        int count = (int) ((long) samples.length * rate / info.sampleRate);
        short[] result = new short[count];
        for (int i = 0; i < count; i++) {
            result[i] = samples[(int) ((long) i * info.sampleRate / rate)];
        }
        return result;
    }

    private void post(OnComposeVideoListener listener, int code, String message) {
        mainHandler.post(() -> listener.onError(code, message));
    }
}
