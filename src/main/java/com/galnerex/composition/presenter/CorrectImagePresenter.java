/*
 * Crops a bitmap, saves the crop as a JPEG in a cache folder, and uploads it, sending progress and
 * the server's reply to a StatusView. submitCorrectImage first sends saveCorrectNumber. When that
 * call succeeds or fails, it continues into cropAndUpload on the main thread. The upload call is
 * kept in uploadCall so that cancelUpload can abort it. Every view update goes through a helper
 * that checks isAttached first.
 */
package com.galnerex.composition.presenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ImageUtils;
import com.galnerex.composition.callback.ResultCallback;
import com.galnerex.composition.parser.CorrectionHttpClient;
import com.galnerex.composition.view.StatusView;
import com.galnerex.core.util.FileUtils;
import com.galnerex.core.security.crypto.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CorrectImagePresenter extends XSCommonPresenter<StatusView> {

    /**
     * Set only when an upload starts. cancelUpload cancels it and resets it to null; finishing an
     * upload does not clear it.
     */
    private Call<ResponseBody> uploadCall;

    public void submitCorrectImage(final Bitmap bitmap,
                                   final RectF cropRect, final Matrix matrix) {
        // The response entity is ignored. onNext and onError both run cropAndUpload with the same
        // arguments, so the crop and upload go ahead even when this call fails.
        Api.instance().getCompositionService().saveCorrectNumber("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                    @Override
                    public void onNext(BaseEntity<Boolean> entity) {
                        handleResponse(entity);
                    }

                    public void handleResponse(BaseEntity<Boolean> entity) {
                        cropAndUpload(bitmap, cropRect, matrix);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        cropAndUpload(bitmap, cropRect, matrix);
                    }
                });
    }

    private void cropAndUpload(Bitmap bitmap, RectF cropRect, Matrix matrix) {
        Bitmap cropBitmap = ImageUtils.cropImage(bitmap, cropRect, matrix);
        // A null crop ends here with showCropError, and no file is written and no upload starts.
        if (cropBitmap == null) {
            showCropError();
        } else {
            // Images go in a composition subfolder under the app cache directory, created with its
            // parents when it is absent.
            String path = FileUtils.getCacheDirPath(AppConfig.getInstance().getApplication()) + "/composition/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name has one-second resolution, so two crops made in the same second
            // produce the same path.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String startTime = dateFormat.format(new Date());
            String imagePath = dir.getAbsolutePath() + "/IMG_" + startTime + ".jpg";
            final File imageFile = new File(imagePath);
            ImageUtils.qualityCompress(cropBitmap, imageFile);
            // The upload starts only if the compress step left a file on disk; otherwise no
            // loading state or result is shown.
            if (imageFile.exists()) {
                showLoading();
                uploadCall = CorrectionHttpClient.uploadFile(imageFile, new ResultCallback() {
                    @Override
                    public void onResult(String data) {
                        showUploadResult(data);
                        // Deleting the parent removes the whole composition folder, not only this
                        // image. onComplete repeats the delete.
                        FileUtil.deleteFile(imageFile.getParentFile());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        FileUtil.deleteFile(imageFile.getParentFile());
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no upload has started or after an earlier cancel has reset the field.
     */
    public void cancelUpload() {
        if (uploadCall != null) {
            uploadCall.cancel();
            uploadCall = null;
        }
    }

    /**
     * The loading start maps to the view's showStatusEmpty and hideLoading maps to
     * showStatusLoading. A failed crop maps to hideStatus.
     */
    private void showLoading() {
        if (isAttached()) {
            mUIOption.showStatusEmpty();
        }
    }

    private void showUploadResult(String result) {
        if (isAttached()) {
            mUIOption.showStatusMessage(result);
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.showStatusLoading();
        }
    }

    private void showCropError() {
        if (isAttached()) {
            mUIOption.hideStatus();
        }
    }
}
