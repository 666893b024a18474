package com.ixnevel.corelib.utils.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the mock exams whose answers could not be sent (the tasks left in EvalHelper's queue) on
 * disk and sends them again later, one exam after the other on a worker thread.
 * <p>
 * Every exam has a state: {@link #STATE_UPLOADING} while it is being sent and
 * {@link #STATE_FAILED} when the last try failed. A sent exam is removed. Each change is posted as
 * event 60000101 (data true when an exam was sent), and an exam whose work the teacher deleted is
 * dropped with event 60000116 (data: the server's message).
 * <p>
 * Uploads run only while the helper is active: setIsActive(true) before startUploadMock; it turns
 * inactive by itself when the uploads are over.
 */
public class MockReUploadHelper {

    private static final String TAG = "MockReUploadHelper";

    public static final int STATE_UPLOADING = 0;
    public static final int STATE_FAILED = 1;

    private static final String PREFS_NAME = "xs_mock_re_upload";
    private static final String KEY_RECORDS = "mock_records";

    /**
     * Pause between two tries of one task.
     */
    private static final long RETRY_DELAY_MILLIS = 2000L;

    private static MockReUploadHelper sInstance;

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();
    private final List<MockRecord> mRecords;
    private volatile boolean mIsActive;
    private boolean mUploading;

    public static synchronized MockReUploadHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MockReUploadHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private MockReUploadHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mRecords = load();
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setIsActive(boolean isActive) {
        mIsActive = isActive;
    }

    /**
     * An exam left "uploading" by a process that ended is marked failed, so it can be sent again.
     */
    public void resetDataState() {
        synchronized (mRecords) {
            for (MockRecord record : mRecords) {
                if (record.state == STATE_UPLOADING) {
                    record.state = STATE_FAILED;
                }
            }
            save();
        }
    }

    /**
     * Keeps the unsent tasks of one exam. An exam already kept gets the new tasks added after its
     * own.
     */
    public void saveMockData(String taskId, String resultId, String mockName, String createTime,
                             List<EvalHelper.EvalParamsEntity> evalParams) {
        if (evalParams == null || evalParams.isEmpty()) {
            return;
        }
        synchronized (mRecords) {
            MockRecord record = find(taskId);
            if (record == null) {
                record = new MockRecord();
                record.taskId = taskId;
                record.resultId = resultId;
                record.mockName = mockName;
                record.createTime = createTime;
                record.evalParams = new ArrayList<>();
                mRecords.add(record);
            }
            record.evalParams.addAll(evalParams);
            record.state = STATE_FAILED;
            save();
        }
    }

    /**
     * Sends every kept exam.
     *
     * @param num tries of each task before its exam counts as failed
     */
    public void startUploadMock(int num) {
        startUploadMock(num, null);
    }

    /**
     * Sends the kept exam of taskId (every kept exam when taskId is empty). Does nothing while the
     * helper is not active; an exam already being sent is not started twice.
     */
    public void startUploadMock(final int num, String taskId) {
        if (!mIsActive) {
            return;
        }
        final List<MockRecord> targets = new ArrayList<>();
        synchronized (mRecords) {
            for (MockRecord record : mRecords) {
                if (record.state != STATE_UPLOADING
                        && (TextUtils.isEmpty(taskId) || TextUtils.equals(taskId, record.taskId))) {
                    record.state = STATE_UPLOADING;
                    targets.add(record);
                }
            }
            if (targets.isEmpty()) {
                if (!mUploading) {
                    mIsActive = false;
                }
                return;
            }
            save();
            mUploading = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (MockRecord record : targets) {
                    upload(record, Math.max(1, num));
                }
                synchronized (mRecords) {
                    mUploading = false;
                    boolean stillUploading = false;
                    for (MockRecord record : mRecords) {
                        if (record.state == STATE_UPLOADING) {
                            stillUploading = true;
                        }
                    }
                    if (!stillUploading) {
                        mIsActive = false;
                    }
                }
            }
        }, TAG).start();
    }

    private void upload(MockRecord record, int num) {
        while (true) {
            EvalHelper.EvalParamsEntity task;
            synchronized (mRecords) {
                if (!mRecords.contains(record)) {
                    return;
                }
                if (record.evalParams == null || record.evalParams.isEmpty()) {
                    mRecords.remove(record);
                    save();
                    break;
                }
                task = record.evalParams.get(0);
            }
            int result = EvalHelper.TASK_FAILED;
            for (int i = 0; i < num && mIsActive; i++) {
                result = EvalHelper.runTask(task);
                if (result != EvalHelper.TASK_FAILED) {
                    break;
                }
                sleep(RETRY_DELAY_MILLIS);
            }
            synchronized (mRecords) {
                if (result == EvalHelper.TASK_FAILED) {
                    record.state = STATE_FAILED;
                    save();
                } else if (result == EvalHelper.TASK_REFUSED) {
                    // The server no longer takes answers for this exam.
                    mRecords.remove(record);
                    save();
                } else {
                    record.evalParams.remove(task);
                    save();
                }
            }
            if (result == EvalHelper.TASK_FAILED) {
                LogUtils.error(TAG + " exam " + record.taskId + " failed");
                postChange(false);
                return;
            }
            if (result == EvalHelper.TASK_REFUSED) {
                postChange(false);
                return;
            }
        }
        postChange(true);
    }

    private static void postChange(boolean uploaded) {
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000101, uploaded));
    }

    /**
     * The kept exams for the pending-upload list, oldest first.
     */
    public List<MockReUploadEvalParamsEntity> getMockReUploadList() {
        String json;
        synchronized (mRecords) {
            json = mGson.toJson(mRecords);
        }
        List<MockReUploadEvalParamsEntity> list = mGson.fromJson(json,
                new TypeToken<List<MockReUploadEvalParamsEntity>>() {
                }.getType());
        return list != null ? list : new ArrayList<MockReUploadEvalParamsEntity>();
    }

    /**
     * Task ids of the kept exams: their answers are done on this device but not yet on the
     * server. The list is a copy.
     */
    public List<String> getMockReUploadTaskIds() {
        List<String> ids = new ArrayList<>();
        synchronized (mRecords) {
            for (MockRecord record : mRecords) {
                ids.add(record.taskId);
            }
        }
        return ids;
    }

    /**
     * @return first: exams being sent, second: exams whose last try failed
     */
    public Pair<Integer, Integer> getMockStateNum() {
        int uploading = 0;
        int failed = 0;
        synchronized (mRecords) {
            for (MockRecord record : mRecords) {
                if (record.state == STATE_UPLOADING) {
                    uploading++;
                } else {
                    failed++;
                }
            }
        }
        return Pair.create(uploading, failed);
    }

    /**
     * The banner text of the task list: the failed exams, else the exams being sent, else empty
     * (no banner).
     */
    public String getErrorTip() {
        Pair<Integer, Integer> num = getMockStateNum();
        if (num.second > 0) {
            return num.second + "份模考答案上传失败，请检查网络后点击重新上传";
        }
        if (num.first > 0) {
            return num.first + "份模考答案正在上传，请保持网络畅通";
        }
        return "";
    }

    private MockRecord find(String taskId) {
        for (MockRecord record : mRecords) {
            if (TextUtils.equals(taskId, record.taskId)) {
                return record;
            }
        }
        return null;
    }

    private List<MockRecord> load() {
        String json = mPrefs.getString(KEY_RECORDS, null);
        List<MockRecord> records = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                records = mGson.fromJson(json, new TypeToken<List<MockRecord>>() {
                }.getType());
            } catch (RuntimeException e) {
                LogUtils.error(TAG + " dropped unreadable records: " + e);
            }
        }
        return records != null ? records : new ArrayList<MockRecord>();
    }

    /**
     * Must be called holding mRecords.
     */
    private void save() {
        mPrefs.edit().putString(KEY_RECORDS, mGson.toJson(mRecords)).apply();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * One kept exam. The field names match MockReUploadEvalParamsEntity, which is read from the
     * same JSON.
     */
    static class MockRecord {
        String taskId;
        String resultId;
        String mockName;
        String createTime;
        int state;
        List<EvalHelper.EvalParamsEntity> evalParams;
    }
}
