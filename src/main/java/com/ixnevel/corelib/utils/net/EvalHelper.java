package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.engine.EvalResult;
import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queue of the mock-exam answers that could not be sent while the paper was answered. Each task
 * is an EvalParamsEntity: either a recording still to be evaluated by the cloud engine and then
 * submitted, or an answer that was evaluated and only needs submitting. Tasks run one after the
 * other on a worker thread, in the order they were added.
 * <p>
 * A failed task stays at the head and is tried again after a pause; once the paper is being handed
 * in (setUploadLimitNum, when the page's upload dialog shows), every failure in a row is reported
 * through onUploadNumChange. When the count reaches the upload limit the queue stops
 * (its tasks stay in getEvalCollection, for MockReUploadHelper to keep) until setUploadLimitNum
 * or addEvalRunnable starts it again. A task the server refuses (the work was deleted) is dropped.
 * Callbacks arrive on the main thread.
 */
public class EvalHelper {

    private static final String TAG = "EvalHelper";

    /**
     * Server status: the work no longer exists.
     */
    static final int CODE_WORK_DELETED = 3001;

    /**
     * Pause before a failed task is tried again.
     */
    private static final long RETRY_DELAY_MILLIS = 2000L;

    /**
     * Longest wait for the engine to start and for one evaluation.
     */
    private static final long ENGINE_READY_TIMEOUT_SECONDS = 20L;
    private static final long EVAL_TIMEOUT_SECONDS = 60L;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static EvalHelper sInstance;

    private static XSSoundEngineHelper sEngineHelper;
    private static volatile CountDownLatch sEngineReady;

    private final LinkedList<EvalParamsEntity> mQueue = new LinkedList<>();
    private volatile OnQueueComplete mOnQueueComplete;
    private int mUploadLimitNum = 3;
    /**
     * Failures in a row of the task at the head.
     */
    private int mUploadNum;
    private boolean mRunning;
    /**
     * Set by setUploadLimitNum: the paper is being handed in, and failures are reported.
     */
    private boolean mHandingIn;
    /**
     * Raised by destroy; a worker of an older value stops without reporting.
     */
    private int mGeneration;

    public static synchronized EvalHelper instance() {
        if (sInstance == null) {
            sInstance = new EvalHelper();
        }
        return sInstance;
    }

    private EvalHelper() {
    }

    public void setOnQueueComplete(OnQueueComplete onQueueComplete) {
        mOnQueueComplete = onQueueComplete;
    }

    public boolean isEmptyQueue() {
        synchronized (mQueue) {
            return mQueue.isEmpty();
        }
    }

    public int getEvalQueueSize() {
        synchronized (mQueue) {
            return mQueue.size();
        }
    }

    /**
     * A copy of the tasks not yet sent, head first.
     */
    public List<EvalParamsEntity> getEvalCollection() {
        synchronized (mQueue) {
            return new ArrayList<>(mQueue);
        }
    }

    /**
     * Sets how many failures in a row stop the queue, clears the count and starts a stopped queue
     * again.
     */
    public void setUploadLimitNum(int uploadLimitNum) {
        synchronized (mQueue) {
            mUploadLimitNum = uploadLimitNum;
            mUploadNum = 0;
            mHandingIn = true;
            startIfIdle();
        }
    }

    public void addEvalRunnable(EvalParamsEntity entity) {
        if (entity == null) {
            return;
        }
        int size;
        synchronized (mQueue) {
            mQueue.add(entity);
            size = mQueue.size();
            startIfIdle();
        }
        notifySizeChange(size);
    }

    /**
     * Drops every task and the listener. The helper can be used again afterwards.
     */
    public void destroy() {
        synchronized (mQueue) {
            mQueue.clear();
            mUploadNum = 0;
            mHandingIn = false;
            mGeneration++;
            mRunning = false;
        }
        mOnQueueComplete = null;
    }

    /**
     * Must be called holding mQueue.
     */
    private void startIfIdle() {
        if (mRunning || mQueue.isEmpty()) {
            return;
        }
        mRunning = true;
        final int generation = mGeneration;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                work(generation);
            }
        }, TAG);
        worker.start();
    }

    private void work(int generation) {
        while (true) {
            EvalParamsEntity head;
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
            int result = runTask(head);
            int size;
            int uploadNum;
            boolean stop = false;
            boolean report;
            synchronized (mQueue) {
                if (generation != mGeneration) {
                    return;
                }
                report = mHandingIn;
                if (result == TASK_FAILED) {
                    uploadNum = ++mUploadNum;
                    size = mQueue.size();
                    if (mUploadNum >= mUploadLimitNum) {
                        mRunning = false;
                        stop = true;
                    }
                } else {
                    mQueue.remove(head);
                    mUploadNum = 0;
                    uploadNum = 0;
                    size = mQueue.size();
                }
            }
            if (result == TASK_FAILED) {
                if (report) {
                    notifyUploadNumChange(uploadNum);
                }
                if (stop) {
                    return;
                }
                sleep(RETRY_DELAY_MILLIS);
            } else {
                notifySizeChange(size);
            }
        }
        notifyComplete(generation);
    }

    private void notifySizeChange(final int size) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnQueueComplete listener = mOnQueueComplete;
                if (listener != null) {
                    listener.onQueueSizeChange(size);
                }
            }
        });
    }

    private void notifyUploadNumChange(final int uploadNum) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnQueueComplete listener = mOnQueueComplete;
                if (listener != null) {
                    listener.onUploadNumChange(uploadNum);
                }
            }
        });
    }

    private void notifyComplete(final int generation) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnQueueComplete listener = mOnQueueComplete;
                if (listener != null && generation == mGeneration && isEmptyQueue()) {
                    listener.onComplete();
                }
            }
        });
    }

    static final int TASK_DONE = 0;
    static final int TASK_FAILED = 1;
    static final int TASK_REFUSED = 2;

    /**
     * Evaluates the task's recording if that is still to do, then submits the answer. Blocks; call
     * it off the main thread.
     *
     * @return TASK_DONE, TASK_FAILED (try again later) or TASK_REFUSED (the server will never take
     * it)
     */
    static int runTask(EvalParamsEntity entity) {
        if (entity.needEval()) {
            if (!evaluate(entity)) {
                return TASK_FAILED;
            }
        }
        try {
            Api.instance().getMockExamService()
                    .startTestTask(entity.buildTaskParams(), entity.getAnswers())
                    .blockingFirst();
            return TASK_DONE;
        } catch (RuntimeException e) {
            // blockingFirst wraps a checked error (the XSException family) in a plain
            // RuntimeException.
            Throwable cause = e.getClass() == RuntimeException.class && e.getCause() != null
                    ? e.getCause() : e;
            LogUtils.error(TAG + " submit of task " + entity.taskId + " failed: " + cause);
            if (cause instanceof XSServerException && ((XSServerException) cause).mResponse == null) {
                XSServerException serverException = (XSServerException) cause;
                if (serverException.code == CODE_WORK_DELETED) {
                    EventBusManager.getInstance().post(
                            new EventBusManager.MessageEvent(60000116, serverException.msg));
                }
                return TASK_REFUSED;
            }
            return TASK_FAILED;
        }
    }

    /**
     * Runs the cloud evaluation of the recording and keeps the ids it returns in the entity. A
     * recording that no longer exists cannot be evaluated; the answer is then submitted without
     * ids.
     */
    private static boolean evaluate(final EvalParamsEntity entity) {
        if (TextUtils.isEmpty(entity.audioPath) || !new File(entity.audioPath).exists()) {
            LogUtils.error(TAG + " no recording at " + entity.audioPath);
            entity.evalParams = null;
            return true;
        }
        final JSONObject params;
        try {
            params = new JSONObject(entity.evalParams);
        } catch (JSONException e) {
            entity.evalParams = null;
            return true;
        }
        final XSSoundEngineHelper engine = obtainEngine();
        if (engine == null) {
            return false;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final JSONObject[] result = new JSONObject[1];
        engine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
            @Override
            public void onResult(JSONObject jsonObject) {
                result[0] = jsonObject;
                done.countDown();
            }

            @Override
            public void onEnd(EvalResult evalResult) {
                if (evalResult != null && evalResult.getCode() != 0) {
                    done.countDown();
                }
            }

            @Override
            public void onStartRecord() {
            }

            @Override
            public void onRecordStop() {
            }

            @Override
            public void onUpdateVolume(int db) {
            }

            @Override
            public void onRecordingBuffer(byte[] bytes, int size) {
            }

            @Override
            public void onError(int code, String message) {
                done.countDown();
            }

            @Override
            public void onReady() {
            }
        });
        if (!engine.startEvalWithLocalAudio(params, entity.audioPath)) {
            return false;
        }
        try {
            done.await(EVAL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        } finally {
            engine.setSoundCallBack(null);
        }
        if (result[0] == null) {
            return false;
        }
        entity.readEvalResult(result[0]);
        return true;
    }

    /**
     * The engine is made on the main thread (its timers need a Looper) and shared by every task;
     * this waits until it is ready.
     */
    private static XSSoundEngineHelper obtainEngine() {
        synchronized (EvalHelper.class) {
            if (sEngineHelper == null) {
                final CountDownLatch created = new CountDownLatch(1);
                sEngineReady = new CountDownLatch(1);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            XSSoundEngineHelper helper = XSSoundEngineHelper.newInstance();
                            final CountDownLatch ready = sEngineReady;
                            helper.setOnReadyListener(new XSSoundEngineHelper.OnReadyListener() {
                                @Override
                                public void onReady() {
                                    ready.countDown();
                                }
                            });
                            sEngineHelper = helper;
                        } finally {
                            created.countDown();
                        }
                    }
                });
                try {
                    created.await(ENGINE_READY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        CountDownLatch ready = sEngineReady;
        try {
            if (ready != null) {
                ready.await(ENGINE_READY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            return null;
        }
        return sEngineHelper;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * One answer of a mock exam waiting to be sent. Plain fields, so Gson can keep it on disk.
     */
    public static class EvalParamsEntity {
        /**
         * Start config of the cloud evaluation (JSON text); null once evaluated or for a task
         * that needs no evaluation.
         */
        public String evalParams;
        /**
         * The recording to evaluate.
         */
        public String audioPath;
        /**
         * The answers of the question(s), as the paper screen collected them.
         */
        public Map<String, String> answers;
        public String time;
        /**
         * "1" for the last question of the paper, "-1" otherwise.
         */
        public String completed;
        public String taskId;
        public String resultId;
        public String requestId;
        public String connectId;
        public String recordId;
        public boolean isLastQuestion;

        /**
         * A recorded answer that still has to be evaluated.
         */
        public static EvalParamsEntity create(JSONObject params, String audioPath,
                                              Map<String, String> answers, String time,
                                              String completed, String taskId, String resultId) {
            EvalParamsEntity entity = new EvalParamsEntity();
            entity.evalParams = params == null ? null : params.toString();
            entity.audioPath = audioPath;
            entity.answers = answers;
            entity.time = time;
            entity.completed = completed;
            entity.taskId = taskId;
            entity.resultId = resultId;
            return entity;
        }

        /**
         * An answer that only has to be submitted, with the ids of its evaluation.
         */
        public static EvalParamsEntity createSubmitTask(Map<String, String> answers, String time,
                                                        String completed, String taskId,
                                                        String resultId, String requestId,
                                                        String connectId, String recordId) {
            EvalParamsEntity entity = new EvalParamsEntity();
            entity.answers = answers;
            entity.time = time;
            entity.completed = completed;
            entity.taskId = taskId;
            entity.resultId = resultId;
            entity.requestId = requestId;
            entity.connectId = connectId;
            entity.recordId = recordId;
            return entity;
        }

        public void setLastQuestion(boolean lastQuestion) {
            isLastQuestion = lastQuestion;
        }

        boolean needEval() {
            return !TextUtils.isEmpty(evalParams) && TextUtils.isEmpty(requestId);
        }

        Map<String, String> getAnswers() {
            return answers != null ? answers : new HashMap<String, String>();
        }

        /**
         * The same fields the paper screen sends with an answer it submits at once.
         */
        Map<String, String> buildTaskParams() {
            Map<String, String> params = new HashMap<>();
            params.put("access-token", AppConfig.getInstance().getAccessToken());
            params.put("task_id", taskId);
            params.put("time", time);
            params.put("completed", completed);
            params.put("request_id", requestId == null ? "" : requestId);
            params.put("record_id", recordId == null ? "" : recordId);
            params.put("connection_id", connectId == null ? "" : connectId);
            params.put("result_id", resultId);
            String lastSyncTime = AppConfig.getInstance().getLastSyncTime();
            if (!TextUtils.isEmpty(lastSyncTime) && TextUtils.equals("1", completed)) {
                params.put("app_memo", lastSyncTime);
            }
            return params;
        }

        /**
         * Takes request_id (params.request), connect_id (params.app) and recordId of an
         * evaluation result; a request_id at the top level is taken when params has none.
         */
        void readEvalResult(JSONObject result) {
            JSONObject params = result.optJSONObject("params");
            if (params != null) {
                JSONObject request = params.optJSONObject("request");
                if (request != null) {
                    requestId = request.optString("request_id");
                }
                JSONObject app = params.optJSONObject("app");
                if (app != null) {
                    connectId = app.optString("connect_id");
                }
            }
            if (TextUtils.isEmpty(requestId)) {
                requestId = result.optString("request_id");
            }
            recordId = result.optString("recordId");
            evalParams = null;
        }
    }

    /**
     * Progress of the queue, on the main thread.
     */
    public interface OnQueueComplete {
        /**
         * Every task has been sent.
         */
        void onComplete();

        /**
         * A task was added or has left the queue; size tasks remain.
         */
        void onQueueSizeChange(int size);

        /**
         * The head task failed uploadNum times in a row.
         */
        void onUploadNumChange(int uploadNum);
    }
}
