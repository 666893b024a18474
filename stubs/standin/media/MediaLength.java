// Shared helper of this project's stand-ins for outside code (the players and the dub composer):
// finds the length of a sound or video from the file itself. Not part of any outside library.
package standin.media;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Length of a media source in milliseconds. A remote source (http/https) is fetched into a
 * cache file first. The file is then read as WAV, MP4/M4A (the mvhd box) or MP3 (the first
 * frame's bit rate against the file size); where none of these fits, Android's
 * MediaMetadataRetriever is asked.
 */
public final class MediaLength {

    /** Source that could not be read at all: missing file or failed download. */
    public static final long UNREADABLE = -2;
    /** Source that was read but whose length could not be told. */
    public static final long UNKNOWN = -1;

    private MediaLength() {
    }

    /** The local file for {@code source}, fetching a remote one; null when it can't be had. */
    public static File localFile(String source, Map<String, String> headers) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return fetch(source, headers);
        }
        String path = source.startsWith("file:") ? Uri.parse(source).getPath() : source;
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() ? file : null;
    }

    /** Length of {@code source} in ms, or {@link #UNKNOWN} / {@link #UNREADABLE}. */
    public static long durationMs(String source, Map<String, String> headers) {
        File file = localFile(source, headers);
        if (file == null) {
            return UNREADABLE;
        }
        return durationMs(file);
    }

    /** Length of a local file in ms, or {@link #UNKNOWN}. */
    public static long durationMs(File file) {
        WavFile.Info wav = WavFile.readInfo(file);
        if (wav != null) {
            return wav.durationMs();
        }
        long mp4 = mp4Duration(file);
        if (mp4 >= 0) {
            return mp4;
        }
        long mp3 = mp3Duration(file);
        if (mp3 >= 0) {
            return mp3;
        }
        return retrieverDuration(file);
    }

    private static long retrieverDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? UNKNOWN : Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return UNKNOWN;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Walks the top-level boxes to moov, then its mvhd: duration / timescale. */
    private static long mp4Duration(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long moov = findBox(raf, 0, raf.length(), "moov");
            if (moov < 0) {
                return UNKNOWN;
            }
            raf.seek(moov);
            long moovSize = readBoxSize(raf);
            long mvhd = findBox(raf, moov + 8, moov + moovSize, "mvhd");
            if (mvhd < 0) {
                return UNKNOWN;
            }
            raf.seek(mvhd + 8);
            int version = raf.read();
            raf.skipBytes(3);
            long timescale;
            long duration;
            if (version == 1) {
                raf.skipBytes(16);
                timescale = raf.readInt() & 0xffffffffL;
                duration = raf.readLong();
            } else {
                raf.skipBytes(8);
                timescale = raf.readInt() & 0xffffffffL;
                duration = raf.readInt() & 0xffffffffL;
            }
            return timescale == 0 ? UNKNOWN : duration * 1000L / timescale;
        } catch (IOException e) {
            return UNKNOWN;
        }
    }

    private static long findBox(RandomAccessFile raf, long from, long to, String type) throws IOException {
        long pos = from;
        byte[] name = new byte[4];
        while (pos + 8 <= to) {
            raf.seek(pos);
            long size = readBoxSize(raf);
            raf.seek(pos + 4);
            raf.readFully(name);
            if (type.equals(new String(name, "US-ASCII"))) {
                return pos;
            }
            if (size < 8) {
                return -1;
            }
            pos += size;
        }
        return -1;
    }

    private static long readBoxSize(RandomAccessFile raf) throws IOException {
        long start = raf.getFilePointer();
        long size = raf.readInt() & 0xffffffffL;
        if (size == 1) {
            raf.seek(start + 8);
            size = raf.readLong();
        } else if (size == 0) {
            size = raf.length() - start;
        }
        return size;
    }

    private static final int[] MP3_BITRATES_V1_L3 =
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MP3_BITRATES_V2_L3 =
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};

    /** Skips an ID3v2 tag, reads the first frame header and divides the audio bytes by its rate. */
    private static long mp3Duration(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long start = 0;
            byte[] head = new byte[10];
            raf.readFully(head);
            if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                start = 10 + (((head[6] & 0x7f) << 21) | ((head[7] & 0x7f) << 14)
                        | ((head[8] & 0x7f) << 7) | (head[9] & 0x7f));
            }
            long limit = Math.min(raf.length() - 4, start + 64 * 1024);
            for (long pos = start; pos < limit; pos++) {
                raf.seek(pos);
                int b0 = raf.read();
                int b1 = raf.read();
                if (b0 != 0xff || (b1 & 0xe0) != 0xe0) {
                    continue;
                }
                int b2 = raf.read();
                int versionBits = (b1 >> 3) & 3;
                int layerBits = (b1 >> 1) & 3;
                if (versionBits == 1 || layerBits != 1) {
                    continue;
                }
                int index = (b2 >> 4) & 0xf;
                int kbps = versionBits == 3 ? MP3_BITRATES_V1_L3[index] : MP3_BITRATES_V2_L3[index];
                if (kbps == 0) {
                    continue;
                }
                return (raf.length() - pos) * 8L / kbps;
            }
            return UNKNOWN;
        } catch (IOException e) {
            return UNKNOWN;
        }
    }

    /** Downloads a remote source once into the temp directory; null on any failure. */
    private static File fetch(String url, Map<String, String> headers) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "standin-media");
        dir.mkdirs();
        File target = new File(dir, Integer.toHexString(url.hashCode()) + "-" + url.length());
        if (target.isFile() && target.length() > 0) {
            return target;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            File part = new File(dir, target.getName() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(target) ? target : null;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
