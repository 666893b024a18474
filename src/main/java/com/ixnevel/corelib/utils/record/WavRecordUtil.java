/*
 * Records microphone audio into a WAV file on a dedicated thread. The singleton holds one
 * recording thread and a volatile flag. startRecord stops any earlier recording, sets the flag and
 * starts the thread, which writes a 44-byte placeholder, streams PCM after it while the flag stays
 * true, then seeks back and writes the real header. stopRecord clears the flag and joins the
 * thread, so the header is normally complete when it returns. writeString, writeInt and writeShort
 * lay out the header fields in little-endian order.
 */
package com.ixnevel.corelib.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音为 WAV (16 kHz, mono, 16-bit PCM) for the mock exam's answers. One recording at a time:
 * startRecord begins writing on a background thread, stopRecord ends it and completes the WAV
 * header; getLastRecordPath names the last file started.
 */
public class WavRecordUtil {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int HEADER_SIZE = 44;

    private static final WavRecordUtil instance = new WavRecordUtil();

    /**
     * Written by startRecord and stopRecord and read by the recording loop on another thread,
     * hence volatile; the loop also clears it when it ends.
     */
    private volatile boolean recording;
    private Thread recordThread;
    private String lastRecordPath;

    private WavRecordUtil() {
    }

    public static WavRecordUtil getInstance() {
        return instance;
    }

    public String getLastRecordPath() {
        return lastRecordPath;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Stops any recording in progress, then records into fileName (its folder is created).
     */
    public synchronized void startRecord(final String fileName) {
        // Stopping first lets the previous file get its header before a new thread starts; the
        // monitor is reentrant, so this nested synchronized call is allowed.
        stopRecord();
        lastRecordPath = fileName;
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        recording = true;
        recordThread = new Thread(() -> record(file), "WavRecord");
        recordThread.start();
    }

    /**
     * Ends the recording and waits (up to 2 s) for the file to be completed.
     */
    public synchronized void stopRecord() {
        recording = false;
        Thread thread = recordThread;
        recordThread = null;
        // Joining the calling thread would make it wait on itself, so that case is skipped; after
        // 2 s the caller goes on even if the file is not yet finished.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt status that the interrupted join cleared, so callers
                // further up can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record(File file) {
        // Never below 2048 bytes; if getMinBufferSize returns a negative error code, 2048 is used.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048);
        AudioRecord audioRecord = null;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Truncates any older file at this path before the placeholder header is written.
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            audioRecord.startRecording();
            byte[] buffer = new byte[bufferSize];
            long dataLength = 0;
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    dataLength += read;
                } else if (read < 0) {
                    break;
                }
            }
            out.seek(0);
            // The header is rewritten only on this normal path; when an exception is thrown before
            // it, the file keeps zeroed header bytes.
            out.write(header(dataLength));
        } catch (IOException | RuntimeException e) {
            LogUtils.error("WavRecordUtil record failed: " + e.getMessage());
        } finally {
            // Cleared here too, so isRecording reports false once a recording has ended or failed.
            recording = false;
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ignore) {
                    // never started
                }
                audioRecord.release();
            }
        }
    }

    /**
     * The 44-byte RIFF header for dataLength bytes of PCM.
     */
    private static byte[] header(long dataLength) {
        int channels = 1;
        int bitsPerSample = 16;
        // 16000 samples × 1 channel × 2 bytes gives 32000 bytes per second; one second of audio
        // thus gives dataLength 32000 and riffLength 32036.
        long byteRate = (long) SAMPLE_RATE * channels * bitsPerSample / 8;
        // 36 counts the header bytes after the RIFF size field, 44 − 8.
        long riffLength = dataLength + 36;
        byte[] h = new byte[HEADER_SIZE];
        writeString(h, 0, "RIFF");
        writeInt(h, 4, riffLength);
        writeString(h, 8, "WAVE");
        writeString(h, 12, "fmt ");
        writeInt(h, 16, 16);
        writeShort(h, 20, 1);
        writeShort(h, 22, channels);
        writeInt(h, 24, SAMPLE_RATE);
        writeInt(h, 28, byteRate);
        writeShort(h, 32, channels * bitsPerSample / 8);
        writeShort(h, 34, bitsPerSample);
        writeString(h, 36, "data");
        writeInt(h, 40, dataLength);
        return h;
    }

    private static void writeString(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void writeInt(byte[] b, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            // Least significant byte first, as RIFF requires: 32000 (0x7D00) is written as 00 7D
            // 00 00.
            b[offset + i] = (byte) ((value >> (8 * i)) & 0xFF);
        }
    }

    private static void writeShort(byte[] b, int offset, int value) {
        b[offset] = (byte) (value & 0xFF);
        b[offset + 1] = (byte) ((value >> 8) & 0xFF);
    }
}
