package com.ixnevel.corelib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 配音文件路径. Each kind of dubbing file has its own folder under the app's "dubbing" folder:
 * org (original video), exercise (practice audio), drysound (the voice without music) and
 * compose (the mixed result). Folders are created on first use.
 */
public class FileSaveUtils {

    public static String getOrgVideoPath(Context context, String fileName) {
        return path(context, "org", fileName);
    }

    public static String getExercisePath(Context context, String fileName) {
        return path(context, "exercise", fileName);
    }

    public static String getToDrySoundAudioPath(Context context, String fileName) {
        return path(context, "drysound", fileName);
    }

    public static String getComposeAudioPath(Context context, String fileName) {
        return path(context, "compose", fileName);
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            FileUtil.deleteFile(new File(path));
        }
    }

    private static String path(Context context, String kind, String fileName) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(new File(root, "dubbing"), kind);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
