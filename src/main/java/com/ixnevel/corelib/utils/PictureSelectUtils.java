package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixnevel.corelib.ui.CutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片选择: take a photo (request 10000) or pick one from the album (10001), then crop it to a
 * square in CutActivity (10002). The host activity passes those three results on to
 * onActivityResultCb; after the crop the callback gets the picture and its file, which is
 * CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH. A cancelled step ends the
 * selection without a callback.
 */
public class PictureSelectUtils {

    public static final int REQUEST_CAMERA = 10000;
    public static final int REQUEST_ALBUM = 10001;
    public static final int REQUEST_CROP = 10002;

    private static final PictureSelectUtils instance = new PictureSelectUtils();

    private EpzPictureSelectedCallback callback;
    private Options options = new Options();

    private PictureSelectUtils() {
    }

    public static PictureSelectUtils getInstance() {
        return instance;
    }

    /**
     * 选择结果回调
     */
    public interface EpzPictureSelectedCallback {
        void onPictureSelectedCallback(Bitmap bitmap, File file);
    }

    /**
     * 裁剪选项
     */
    public static class Options {
        /**
         * Side in pixels of the square the picture is cropped and scaled to.
         */
        public int outputSize = 480;
    }

    /**
     * 拍照
     */
    public void takePhoto(Activity activity, EpzPictureSelectedCallback callback, Options options) {
        prepare(callback, options);
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * 从相册选择
     */
    public void pickFromAlbum(Activity activity, EpzPictureSelectedCallback callback, Options options) {
        prepare(callback, options);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, REQUEST_ALBUM);
    }

    /**
     * Passes one step's result on: a photo or picked picture goes to cropping, a crop goes to
     * the callback.
     */
    public void onActivityResultCb(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            callback = null;
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                Uri photo = saveCameraThumbnail(activity, data);
                if (photo != null) {
                    CutActivity.startForResult(activity, photo.toString(), options.outputSize, REQUEST_CROP);
                } else {
                    callback = null;
                }
                break;
            case REQUEST_ALBUM:
                if (data != null && data.getData() != null) {
                    CutActivity.startForResult(activity, data.getData().toString(), options.outputSize, REQUEST_CROP);
                } else {
                    callback = null;
                }
                break;
            case REQUEST_CROP:
                File file = new File(CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH);
                EpzPictureSelectedCallback cb = callback;
                callback = null;
                if (cb != null && file.isFile()) {
                    cb.onPictureSelectedCallback(BitmapFactory.decodeFile(file.getAbsolutePath()), file);
                }
                break;
            default:
                break;
        }
    }

    private void prepare(EpzPictureSelectedCallback callback, Options options) {
        this.callback = callback;
        this.options = options != null ? options : new Options();
    }

    private void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            callback = null;
            ToastUtils.showCenterToast("没有可用的应用");
        }
    }

    /**
     * The camera returns a small picture in the "data" extra; it is saved to the cache folder so
     * CutActivity can read it like a picked one.
     */
    private Uri saveCameraThumbnail(Activity activity, Intent data) {
        Bundle extras = data != null ? data.getExtras() : null;
        Object value = extras != null ? extras.get("data") : null;
        if (!(value instanceof Bitmap)) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "camera_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
