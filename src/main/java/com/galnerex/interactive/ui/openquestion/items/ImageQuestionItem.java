/*
 * Binds the picture answer row: it shows the stored image and opens a preview when the image is
 * tapped. A change-picture link opens the photo picker, but only while the presenter is neither
 * recording nor playing. The picker's callback stores the new path in the model and asks the
 * presenter to upload the answer. The delegate keeps the host activity so that the static click
 * handler and the callback can reach it.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.galnerex.interactive.R;

import java.util.List;

public class ImageQuestionItem implements ItemDelegate {

    /**
     * Host activity, passed to the photo picker and read by PictureSelectCallback to build the
     * cropped file path.
     */
    Activity activity;

    public ImageQuestionItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_img;
    }

    public void bindView(ImageItemData t, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        TextView changePicTv = viewHolder.fv(R.id.changePicTv);
        SimpleDraweeView picSdv = viewHolder.fv(R.id.picSdv);
        String path = t.imagePath;
        picSdv.setImageURI(path);
        // The change link stays hidden until a picture path exists, so an empty row shows only the
        // image view.
        changePicTv.setVisibility(TextUtils.isEmpty(path) ? View.GONE : View.VISIBLE);
        changePicTv.setOnClickListener(ChangePictureClickListener.create(this, t, position));
        // Both listeners are replaced on every bind, so a recycled holder always acts on this
        // row's model and path.
        picSdv.setOnClickListener(ImageClickListener.create(path));
    }

    /**
     * 更换图片：录音或播放中时只提示，否则打开图片选择
     */
    static void onChangePictureClick(ImageQuestionItem item, ImageItemData data, int position, View view) {
        // Recording is checked before playback, so if both flags are set the recording message is
        // shown; the picker opens only when neither flag is set.
        if (data.recordState.isRecording()) {
            ToastUtils.showCenterToast(ResourceUtils.formatString(R.string.ssound_txt_recording));
        } else if (data.recordState.isPlaying()) {
            ToastUtils.showCenterToast(ResourceUtils.formatString(R.string.ssound_txt_playing));
        } else {
            ViewUtils.selectPhoto(item.activity, PictureSelectCallback.create(item, data, position),
                    new PictureSelectUtils.Options());
        }
    }

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The adapter passes items as Object; this cast requires that the delegate is only given
        // ImageItemData.
        bindView((ImageItemData) item, holder, position);
    }
}
