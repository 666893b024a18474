package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;

import java.io.File;
import java.util.LinkedList;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Queue of the files (photos, recordings) answered to open questions. Files are uploaded one
 * after the other on a worker thread; each uploaded file is reported through submitSuccess with
 * the url the server gave it, and onComplete follows when the queue is empty. A file that still
 * fails after {@link #MAX_TRIES} tries is dropped with a toast, so a save that waits for the queue
 * is never blocked. Callbacks arrive on the main thread.
 */
public class OpenQuestionHelper {

    private static final String TAG = "OpenQuestionHelper";

    /**
     * Tries of one file before it is dropped.
     */
    private static final int MAX_TRIES = 3;
    private static final long RETRY_DELAY_MILLIS = 1500L;

    private static final String STATUS_SUCCESS = "1000";

    private static OpenQuestionHelper sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<UploadResultEntity> mQueue = new LinkedList<>();
    private final UploadApi mUploadApi = new UploadApi();
    private volatile OnQueueComplete mOnQueueComplete;
    private boolean mRunning;
    /**
     * Raised by destroy; a worker of an older value stops without reporting.
     */
    private int mGeneration;

    public static synchronized OpenQuestionHelper instance() {
        if (sInstance == null) {
            sInstance = new OpenQuestionHelper();
        }
        return sInstance;
    }

    private OpenQuestionHelper() {
    }

    public void setOnQueueComplete(OnQueueComplete onQueueComplete) {
        mOnQueueComplete = onQueueComplete;
    }

    /**
     * Files waiting or being uploaded.
     */
    public int getQueueSize() {
        synchronized (mQueue) {
            return mQueue.size();
        }
    }

    public void addUploadRunnable(UploadResultEntity entity) {
        if (entity == null) {
            return;
        }
        synchronized (mQueue) {
            mQueue.add(entity);
            if (mRunning) {
                return;
            }
            mRunning = true;
            final int generation = mGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    work(generation);
                }
            }, TAG).start();
        }
    }

    /**
     * Drops the queued files and the listener. The helper can be used again afterwards.
     */
    public void destroy() {
        synchronized (mQueue) {
            mQueue.clear();
            mGeneration++;
            mRunning = false;
        }
        mOnQueueComplete = null;
    }

    private void work(final int generation) {
        while (true) {
            UploadResultEntity head;
            synchronized (mQueue) {
                if (generation != mGeneration) {
                    return;
                }
                head = mQueue.peek();
                if (head == null) {
                    mRunning = false;
                    break;
                }
            }
            XSOpenQuestionCallBackInfoEntity info = null;
            for (int i = 0; i < MAX_TRIES && info == null; i++) {
                if (i > 0) {
                    sleep(RETRY_DELAY_MILLIS);
                }
                info = upload(head);
            }
            synchronized (mQueue) {
                if (generation != mGeneration) {
                    return;
                }
                mQueue.remove(head);
            }
            final XSOpenQuestionCallBackInfoEntity result = info;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (generation != mGeneration) {
                        return;
                    }
                    OnQueueComplete listener = mOnQueueComplete;
                    if (result == null) {
                        ToastUtils.showCenterToast("作答文件上传失败");
                    } else if (listener != null) {
                        listener.submitSuccess(result);
                    }
                }
            });
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnQueueComplete listener = mOnQueueComplete;
                if (listener != null && generation == mGeneration && getQueueSize() == 0) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * @return what the server answered, or null when the upload failed
     */
    private XSOpenQuestionCallBackInfoEntity upload(UploadResultEntity entity) {
        if (TextUtils.isEmpty(entity.path) || !new File(entity.path).isFile()) {
            LogUtils.error(TAG + " no file at " + entity.path);
            return null;
        }
        try {
            BaseEntity<XSOpenQuestionCallBackInfoEntity> answer = mUploadApi.upload(entity).blockingFirst();
            if (answer != null && STATUS_SUCCESS.equals(String.valueOf(answer.status))
                    && answer.data != null) {
                return answer.data;
            }
            LogUtils.error(TAG + " upload refused: " + (answer == null ? null : answer.msg));
        } catch (RuntimeException e) {
            LogUtils.error(TAG + " upload failed: " + e);
        }
        return null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * One answered file of an open question.
     */
    public static class UploadResultEntity {
        /**
         * Result id of the work.
         */
        public String workId;
        /**
         * Text of the question the file answers.
         */
        public String text;
        /**
         * "1" a photo, "2" a recording.
         */
        public String type;
        /**
         * The local file.
         */
        public String path;

        public static UploadResultEntity createEntity(String workId, String text, String type,
                                                      String path) {
            UploadResultEntity entity = new UploadResultEntity();
            entity.workId = workId;
            entity.text = text;
            entity.type = type;
            entity.path = path;
            return entity;
        }
    }

    /**
     * Events of the queue, on the main thread.
     */
    public interface OnQueueComplete {
        /**
         * The queue is empty.
         */
        void onComplete();

        /**
         * A file was uploaded; entity holds its type and url.
         */
        void submitSuccess(XSOpenQuestionCallBackInfoEntity entity);
    }

    /**
     * The upload endpoint, on the app's API host (the token goes in as the access-token query
     * parameter).
     */
    interface UploadService {
        @Multipart
        @POST("api/task/open-question/upload")
        Observable<BaseEntity<XSOpenQuestionCallBackInfoEntity>> upload(@Part("result_id") RequestBody resultId,
                                                                        @Part("type") RequestBody type,
                                                                        @Part("content") RequestBody content,
                                                                        @Part MultipartBody.Part file);
    }

    private static class UploadApi extends WrapperRetrofitManager {
        private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

        Observable<BaseEntity<XSOpenQuestionCallBackInfoEntity>> upload(UploadResultEntity entity) {
            File file = new File(entity.path);
            MediaType fileType = MediaType.parse("2".equals(entity.type) ? "audio/mpeg" : "image/jpeg");
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(fileType, file));
            return getRetrofit().create(UploadService.class).upload(
                    RequestBody.create(TEXT, entity.workId == null ? "" : entity.workId),
                    RequestBody.create(TEXT, entity.type == null ? "" : entity.type),
                    RequestBody.create(TEXT, entity.text == null ? "" : entity.text),
                    part);
        }
    }
}
