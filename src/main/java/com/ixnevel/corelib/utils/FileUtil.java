package com.ixnevel.corelib.utils;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 文件工具: local paths of downloaded and recorded audio, existence checks, durations, digests.
 * Downloaded audio lives in CachePaths.getTaskRecordDownloadDir() under the last segment of its
 * URL; recordings live in CachePaths.getRecordDir() as "<tokenId>.wav".
 */
public class FileUtil {

    /**
     * Below this much free space (100M) no download or recording starts.
     */
    private static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    public static boolean isExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean fileIsExists(String path) {
        return isExisted(path);
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing file is ignored.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * @return the file name in a URL: "http://a.example/x/y.mp3?t=1" gives "y.mp3"
     */
    public static String getFileNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * @return where the audio of this URL is saved once downloaded
     */
    public static String getAudioPath(String url) {
        return CachePaths.getTaskRecordDownloadDir() + getFileNameByUrl(url);
    }

    /**
     * @return where the evaluation engine saved the recording of this token
     */
    public static String getRecordPath(String tokenId) {
        return CachePaths.getRecordDir() + tokenId + ".wav";
    }

    /**
     * @return the playing time in milliseconds of a local file or URL, or 0 when it can't be read
     */
    public static int getDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                if (!new File(path).isFile()) {
                    return 0;
                }
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? getWavDuration(path) : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return getWavDuration(path);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
                // nothing to release
            }
        }
    }

    /**
     * @return the playing time in milliseconds of a local PCM WAV file from its header (where the
     * platform's retriever tells none), or 0 when it isn't one
     */
    static int getWavDuration(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return 0;
        }
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            if (!"RIFF".equals(new String(head, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
                return 0;
            }
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = (chunk[4] & 0xffL) | (chunk[5] & 0xffL) << 8 | (chunk[6] & 0xffL) << 16 | (chunk[7] & 0xffL) << 24;
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[(int) Math.min(size, 16)];
                    in.readFully(fmt);
                    byteRate = (fmt[8] & 0xffL) | (fmt[9] & 0xffL) << 8 | (fmt[10] & 0xffL) << 16 | (fmt[11] & 0xffL) << 24;
                    in.seek(in.getFilePointer() - fmt.length + size);
                } else if ("data".equals(id)) {
                    return byteRate <= 0 ? 0 : (int) (Math.min(size, in.length() - in.getFilePointer()) * 1000 / byteRate);
                } else {
                    in.seek(in.getFilePointer() + size);
                }
            }
        } catch (java.io.IOException e) {
            return 0;
        }
        return 0;
    }

    /**
     * @return the MD5 of the text as lowercase hex
     */
    public static String getMd5(String text) {
        return MD5Tools.MD5(text);
    }

    /**
     * @return the MD5 of the file's bytes as lowercase hex, or "" when it can't be read
     */
    public static String getMd5ByFile(String path) {
        if (!isExisted(path)) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return MD5Tools.toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * @return true when the app's storage has at least 100M free
     */
    public static boolean hasEnoughStorageSpace() {
        File dir = AppConfig.getInstance().getApplication().getExternalFilesDir(null);
        if (dir == null) {
            dir = Environment.getDataDirectory();
        }
        return dir.getUsableSpace() >= MIN_FREE_BYTES;
    }

    /**
     * Moves a file; the target's folder is created first.
     *
     * @return true when moved
     */
    public static boolean changeFileName(String from, String to) {
        if (!isExisted(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new File(from).renameTo(target);
    }
}
