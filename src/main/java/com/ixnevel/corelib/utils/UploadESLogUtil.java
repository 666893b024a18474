package com.ixnevel.corelib.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * 埋点日志. Records answering and VIP-state events as one log line each under the tag "ESLog",
 * for reading in logcat; nothing is sent anywhere.
 */
public class UploadESLogUtil {

    private static final String TAG = "ESLog";

    /**
     * @param workId   作业 id (empty in practice)
     * @param category 题型
     * @param type     event kind chosen by the caller
     * @param source   1 homework, 2 practice
     * @param ids      the contents involved
     */
    public static void uploadToES(String workId, Object category, int type, int source, String... ids) {
        Log.i(TAG, "work=" + (TextUtils.isEmpty(workId) ? "-" : workId) + " category=" + category
                + " type=" + type + " source=" + source + " ids=" + Arrays.toString(ids));
    }

    /**
     * @param where the place that read the VIP value
     * @param value the VIP value read there
     */
    public static void uploadForVip(String where, Object value) {
        Log.i(TAG, where + " vip=" + value);
    }
}
