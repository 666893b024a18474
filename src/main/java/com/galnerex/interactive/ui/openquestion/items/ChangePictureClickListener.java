/*
 * Handles clicks on the change-picture button. The row's item, data and adapter position are fixed
 * when the listener is built at bind time, and each click forwards them, with the tapped view, to
 * `ImageQuestionItem.onChangePictureClick`.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.view.View;

/**
 * 更换图片按钮的点击。行数据和位置在绑定时固定，点击交给 ImageQuestionItem.onChangePictureClick。
 */
final class ChangePictureClickListener implements View.OnClickListener {

    private final ImageQuestionItem item;
    private final ImageItemData data;
    private final int position;

    private ChangePictureClickListener(ImageQuestionItem item, ImageItemData data, int position) {
        this.item = item;
        this.data = data;
        this.position = position;
    }

    public static View.OnClickListener create(ImageQuestionItem item, ImageItemData data, int position) {
        return new ChangePictureClickListener(item, data, position);
    }

    @Override
    public void onClick(View v) {
        ImageQuestionItem.onChangePictureClick(item, data, position, v);
    }
}
