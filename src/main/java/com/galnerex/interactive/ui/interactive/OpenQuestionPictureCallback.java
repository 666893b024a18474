/*
 * Receives the picture chosen through PictureSelectUtils. It passes the bitmap and file to the
 * static OpenQuestionActivity.onPictureCallback, together with the activity captured when the
 * callback was created.
 */
package com.galnerex.interactive.ui.interactive;

import android.graphics.Bitmap;

import com.ixnevel.corelib.utils.PictureSelectUtils;

import java.io.File;

final class OpenQuestionPictureCallback implements PictureSelectUtils.EpzPictureSelectedCallback {

    private final OpenQuestionActivity activity;

    private OpenQuestionPictureCallback(OpenQuestionActivity target) {
        activity = target;
    }

    public static PictureSelectUtils.EpzPictureSelectedCallback create(OpenQuestionActivity activity) {
        return new OpenQuestionPictureCallback(activity);
    }

    /**
     * Both arguments are passed on unchanged, so any null handling happens in onPictureCallback.
     */
    @Override public void onPictureSelectedCallback(Bitmap bitmap, File file) {
        OpenQuestionActivity.onPictureCallback(activity, bitmap, file);
    }
}
