package com.ixnevel.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理: rotate, crop, compress and decode pictures taken or picked by the user.
 */
public class ImageUtils {

    /**
     * Longest side a picked picture is decoded to; larger pictures are sampled down.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * @return the bitmap as JPEG bytes (quality 90), or null for a null bitmap
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * @return a new bitmap turned clockwise by degrees, or the input when it is null
     */
    public static Bitmap bitmapRotation(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes a picked picture, sampled down so its longest side is at most 2048 pixels.
     *
     * @return the picture, or null when it can't be read
     */
    public static Bitmap getPicturesBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Cuts out the part of the bitmap under a crop frame.
     *
     * @param cropRect the frame in view coordinates
     * @param matrix   the image view's matrix, mapping bitmap to view coordinates
     * @return the cut-out, or null when the frame misses the picture or the matrix can't be
     * inverted
     */
    public static Bitmap cropImage(Bitmap bitmap, RectF cropRect, Matrix matrix) {
        if (bitmap == null || cropRect == null) {
            return null;
        }
        RectF rect = new RectF(cropRect);
        if (matrix != null) {
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return null;
            }
            inverse.mapRect(rect);
        }
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(rect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(rect.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /**
     * Writes the bitmap as JPEG, lowering quality from 90 in steps of 10 (not below 30) until the
     * file is at most 500K. The folder must exist; on failure no file is left.
     */
    public static void qualityCompress(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 500 * 1024 && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            file.delete();
        }
    }
}
