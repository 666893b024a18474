/*
 * Receives the photo picker's result for one picture row. It points the row model at the cropped
 * file and asks the presenter to select that row and upload the answer.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.graphics.Bitmap;

import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.PictureSelectUtils;

import java.io.File;

/**
 * 图片选择结果
 */

final class PictureSelectCallback implements PictureSelectUtils.EpzPictureSelectedCallback {

    private final ImageQuestionItem item;
    private final ImageItemData data;
    private final int position;

    private PictureSelectCallback(ImageQuestionItem item, ImageItemData data, int position) {
        this.item = item;
        this.data = data;
        this.position = position;
    }

    public static PictureSelectUtils.EpzPictureSelectedCallback create(ImageQuestionItem item, ImageItemData data, int position) {
        return new PictureSelectCallback(item, data, position);
    }

    @Override
    public void onPictureSelectedCallback(Bitmap bitmap, File file) {
        data.imagePath = "file://" + CutActivity.getAvatarPath(item.activity) + CutActivity.AVATAR_PATH;
        // The row position captured at bind time is reported before uploadCurrentAnswer is called.
        data.recordState.onPositionSelected(position);
        data.recordState.uploadCurrentAnswer();
    }
}
