package com.galnerex.core.security.crypto;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders, all under one root in the app's external files folder (the internal
 * files folder when there is no external storage). Every method makes its folder when missing and
 * returns its path ending with a separator, so callers append a file name. The methods without a
 * Context use the Application held by AppConfig.
 */
public final class CachePaths {

    private static final String ROOT = "xs_cache";

    private CachePaths() {
    }

    private static File rootFile(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, ROOT);
    }

    private static String dir(Context context, String... names) {
        File file = rootFile(context);
        for (String name : names) {
            file = new File(file, name);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator;
    }

    private static Context app() {
        return AppConfig.getInstance().getApplication();
    }

    /**
     * The root folder of the cache, without a trailing separator.
     */
    public static String getCacheRoot(Context context) {
        return rootFile(context).getAbsolutePath();
    }

    /**
     * Bytes of all the files under the root.
     */
    public static long size(Context context) {
        return size(rootFile(context));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /**
     * Deletes everything under the root and makes the root again.
     */
    public static void clear(Context context) {
        File root = rootFile(context);
        delete(root);
        root.mkdirs();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static String getMockExamDownloadDir(Context context) {
        return dir(context, "mockexam", "download");
    }

    public static String getMockExamShotScreenDir(Context context) {
        return dir(context, "mockexam", "screenshot");
    }

    public static String getMockExamRecordDir(Context context) {
        return dir(context, "mockexam", "record");
    }

    public static String getDubbingVideoRecordDir(Context context) {
        return dir(context, "dubbing", "record");
    }

    /**
     * Downloaded audio of task and practice items.
     */
    public static String getTaskRecordDownloadDir() {
        return dir(app(), "task", "download");
    }

    /**
     * The user's own recordings.
     */
    public static String getMyRecordDir() {
        return dir(app(), "record", "mine");
    }

    /**
     * Recordings of the evaluation engine.
     */
    public static String getRecordDir() {
        return dir(app(), "record", "eval");
    }

    public static String getDownloadDir() {
        return dir(app(), "download");
    }
}
