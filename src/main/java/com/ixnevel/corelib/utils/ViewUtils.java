package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers: 16:9 video frames and the photo source chooser.
 */
public class ViewUtils {

    /**
     * Makes the view as wide as the screen and 9/16 of that high.
     */
    public static void measureHeightToScreenWidth16T9(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width * 9 / 16);
        } else {
            params.width = width;
            params.height = width * 9 / 16;
        }
        view.setLayoutParams(params);
    }

    /**
     * Asks whether to take a photo or pick one, then starts that through PictureSelectUtils.
     */
    public static void selectPhoto(final Activity activity,
                                   final PictureSelectUtils.EpzPictureSelectedCallback callback,
                                   final PictureSelectUtils.Options options) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] items = {"拍照", "从相册选择"};
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    if (which == 0) {
                        PictureSelectUtils.getInstance().takePhoto(activity, callback, options);
                    } else {
                        PictureSelectUtils.getInstance().pickFromAlbum(activity, callback, options);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
