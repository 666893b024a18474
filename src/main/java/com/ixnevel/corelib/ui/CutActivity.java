/*
 * Started through startForResult with a picture URI and a target size, the screen loads the bitmap
 * once in onCreate and keeps it in source. Cancel and confirm both finish the screen. Confirm
 * first calls saveCrop, which crops, scales and writes the JPEG, and picks the result code from
 * whether writing succeeded. The result file keeps the same name in the folder getAvatarPath
 * returns, so each crop overwrites the last one and callers find it by its path, not in a result
 * intent.
 */
package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪: shows the chosen picture and, on 确定, saves its centred square, scaled to the
 * requested size, as getAvatarPath(context) + AVATAR_PATH, then returns RESULT_OK.
 * 取消 or back returns RESULT_CANCELED.
 */
public class CutActivity extends FragmentActivity {

    /**
     * File name of the crop result, appended to getAvatarPath.
     */
    public static final String AVATAR_PATH = "/ssound_avatar_cut.jpg";

    /**
     * Intent keys shared by startForResult and the reads in onCreate and saveCrop.
     */
    private static final String EXTRA_IMAGE_URI = "cut_image_uri";
    private static final String EXTRA_OUTPUT_SIZE = "cut_output_size";

    /**
     * Loaded in onCreate; saveCrop only runs after the null check there has passed, because the
     * confirm listener is set only afterwards.
     */
    private Bitmap source;

    /**
     * @return the folder of the crop result (no trailing separator); created if missing
     */
    public static String getAvatarPath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // storage is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "avatar");
        if (!dir.exists()) {
            // If the folder still can't be created, opening the output file in saveCrop throws and
            // the crop reports failure.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static void startForResult(Activity activity, String imageUri, int outputSize, int requestCode) {
        Intent intent = new Intent(activity, CutActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, imageUri);
        intent.putExtra(EXTRA_OUTPUT_SIZE, outputSize);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_cut);
        String uri = getIntent().getStringExtra(EXTRA_IMAGE_URI);
        // An empty URI skips loading and leaves source null, which is handled the same as an
        // unreadable picture.
        source = TextUtils.isEmpty(uri) ? null : ImageUtils.getPicturesBitmap(this, Uri.parse(uri));
        // Without a bitmap there is nothing to crop, so the screen closes at once with
        // RESULT_CANCELED.
        if (source == null) {
            ToastUtils.showCenterToast("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.id_cut_image);
        imageView.setImageBitmap(source);
        findViewById(R.id.id_cut_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.id_cut_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed save still closes the screen, but with RESULT_CANCELED so the caller
                // does not treat the file as a new crop.
                if (saveCrop()) {
                    setResult(RESULT_OK);
                } else {
                    ToastUtils.showCenterToast("图片保存失败");
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    /**
     * Cuts the largest centred square and scales it down to the output size (never up).
     */
    private boolean saveCrop() {
        // For an 800x600 picture, side is 600, left is 100 and top is 0, so the middle 600x600
        // square is kept.
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(source, left, top, side, side);
        // Without the extra, the default equals side, which skips scaling. With outputSize 200 and
        // side 600 the square becomes 200x200, while 0, a negative value or anything at or above
        // 600 keeps it at 600x600.
        int outputSize = getIntent().getIntExtra(EXTRA_OUTPUT_SIZE, side);
        if (outputSize > 0 && outputSize < side) {
            square = Bitmap.createScaledBitmap(square, outputSize, outputSize, true);
        }
        File file = new File(getAvatarPath(this) + AVATAR_PATH);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90; compress returns false if encoding fails, and
            // try-with-resources closes the stream either way.
            return square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
