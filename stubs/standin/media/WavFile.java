// Shared helper of this project's stand-ins for outside code (recorder, speech engine, players,
// dub composer): reads and writes plain PCM WAV files. Not part of any outside library.
package standin.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 16-bit PCM WAV files: the format the stand-in recorders write and the stand-in engine and
 * composer read.
 */
public final class WavFile {

    /** The recorders' format: 16 kHz, mono, 16-bit. */
    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNELS = 1;
    public static final int HEADER_SIZE = 44;

    /** Format and data position of a WAV file. */
    public static final class Info {
        public int sampleRate;
        public int channels;
        public int bitsPerSample;
        public long dataOffset;
        public long dataLength;

        /** Length of the sound in milliseconds. */
        public long durationMs() {
            long bytesPerSecond = (long) sampleRate * channels * Math.max(1, bitsPerSample / 8);
            return bytesPerSecond <= 0 ? 0 : dataLength * 1000L / bytesPerSecond;
        }
    }

    private WavFile() {
    }

    /**
     * Reads the header of {@code file}; null when it is not a RIFF/WAVE file with a fmt and a
     * data chunk.
     */
    public static Info readInfo(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] id = new byte[4];
            raf.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                return null;
            }
            raf.skipBytes(4);
            raf.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                return null;
            }
            Info info = new Info();
            boolean haveFormat = false;
            while (raf.getFilePointer() + 8 <= raf.length()) {
                raf.readFully(id);
                long size = readIntLE(raf) & 0xffffffffL;
                String chunk = new String(id, "US-ASCII");
                long next = raf.getFilePointer() + size + (size & 1);
                if ("fmt ".equals(chunk)) {
                    raf.skipBytes(2);
                    info.channels = readShortLE(raf);
                    info.sampleRate = readIntLE(raf);
                    raf.skipBytes(6);
                    info.bitsPerSample = readShortLE(raf);
                    haveFormat = true;
                } else if ("data".equals(chunk)) {
                    info.dataOffset = raf.getFilePointer();
                    // A header written before the data was finished may claim less or more.
                    info.dataLength = Math.min(size, raf.length() - info.dataOffset);
                    return haveFormat ? info : null;
                }
                raf.seek(next);
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * All samples of a 16-bit WAV file, channels averaged to one; null when the file is not such
     * a WAV file.
     */
    public static short[] readMonoSamples(File file) {
        Info info = readInfo(file);
        if (info == null || info.bitsPerSample != 16 || info.channels < 1) {
            return null;
        }
        int frames = (int) (info.dataLength / (2L * info.channels));
        short[] samples = new short[frames];
        try (InputStream in = new FileInputStream(file)) {
            skipFully(in, info.dataOffset);
            byte[] frame = new byte[2 * info.channels];
            for (int i = 0; i < frames; i++) {
                if (readFully(in, frame) < frame.length) {
                    break;
                }
                int sum = 0;
                for (int c = 0; c < info.channels; c++) {
                    sum += (short) ((frame[2 * c] & 0xff) | (frame[2 * c + 1] << 8));
                }
                samples[i] = (short) (sum / info.channels);
            }
        } catch (IOException e) {
            return null;
        }
        return samples;
    }

    /**
     * Writes a whole mono 16-bit file at {@link #SAMPLE_RATE}.
     */
    public static void writeMono(File file, short[] samples) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(0);
            writeHeader(raf, samples.length * 2L, SAMPLE_RATE, CHANNELS);
            byte[] bytes = new byte[samples.length * 2];
            for (int i = 0; i < samples.length; i++) {
                bytes[2 * i] = (byte) samples[i];
                bytes[2 * i + 1] = (byte) (samples[i] >> 8);
            }
            raf.write(bytes);
        }
    }

    /**
     * Writes a 44-byte header at the start of {@code raf} for {@code dataLength} bytes of 16-bit
     * PCM; the file pointer is left after the header.
     */
    public static void writeHeader(RandomAccessFile raf, long dataLength, int sampleRate, int channels)
            throws IOException {
        int byteRate = sampleRate * channels * 2;
        raf.seek(0);
        raf.writeBytes("RIFF");
        writeIntLE(raf, (int) (36 + dataLength));
        raf.writeBytes("WAVE");
        raf.writeBytes("fmt ");
        writeIntLE(raf, 16);
        writeShortLE(raf, 1);
        writeShortLE(raf, channels);
        writeIntLE(raf, sampleRate);
        writeIntLE(raf, byteRate);
        writeShortLE(raf, channels * 2);
        writeShortLE(raf, 16);
        raf.writeBytes("data");
        writeIntLE(raf, (int) dataLength);
    }

    private static int readIntLE(RandomAccessFile raf) throws IOException {
        int b0 = raf.read(), b1 = raf.read(), b2 = raf.read(), b3 = raf.read();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private static int readShortLE(RandomAccessFile raf) throws IOException {
        int b0 = raf.read(), b1 = raf.read();
        return b0 | (b1 << 8);
    }

    private static void writeIntLE(RandomAccessFile raf, int value) throws IOException {
        raf.write(value);
        raf.write(value >> 8);
        raf.write(value >> 16);
        raf.write(value >> 24);
    }

    private static void writeShortLE(RandomAccessFile raf, int value) throws IOException {
        raf.write(value);
        raf.write(value >> 8);
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    return;
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = in.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
