package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏: draws the activity's window into a JPEG file, kept as a record of the answer page.
 */
public class ShotScreenUtils {

    /**
     * Does nothing without an activity, a laid-out window or a path.
     *
     * @return true when the file was written
     */
    public static boolean screenShot(Activity activity, String path) {
        if (activity == null || TextUtils.isEmpty(path) || activity.getWindow() == null) {
            return false;
        }
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogUtils.error("screenShot failed: " + e.getMessage());
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
