/*
 * Finds which top-level paper entry contains a given question id, and downloads the audio of a
 * paper tree. downCurrentRecordFile walks the entries from a start index and gathers every
 * non-empty audioUrl depth first. It then hands the list to downCurrentRecordFileV1, which drops
 * blanks and duplicates, wraps each url in a FileDownloadEntity with a fixed key and directory,
 * and starts one DownLoadManagerNew with the caller's callback. recursionId uses contains for the
 * same kind of recursive walk over children.
 */
package com.ixnevel.mockexam.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.galnerex.core.security.crypto.CachePaths;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 试卷音频的下载与题目定位。文件都下到模考下载目录，播放时按文件名找本地副本。
 */
public class TPUrlsUtils {

    /**
     * Fixed key passed with every download entity.
     */
    private static final String DOWNLOAD_KEY = "-AC32DS43_00100";

    private TPUrlsUtils() {
    }

    /**
     * The index of the entry that is, or holds among its children, the question with this id; 0
     * when no entry has it (a fresh start).
     */
    public static int recursionId(String id, List<TestPaperEntity> list) {
        // An empty id or a null list short-circuits to 0, the same value a match at index 0
        // returns.
        if (TextUtils.isEmpty(id) || list == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            // Only top-level positions are returned; a match deep in the tree reports the index of
            // its root entry.
            if (contains(list.get(i), id)) {
                return i;
            }
        }
        return 0;
    }

    private static boolean contains(TestPaperEntity entity, String id) {
        if (entity == null) {
            return false;
        }
        // Calling equals on id, which the caller has already checked is non-empty, lets entity.id
        // be null.
        if (id.equals(entity.id)) {
            return true;
        }
        if (entity.children != null) {
            for (TestPaperEntity child : entity.children) {
                if (contains(child, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Downloads the audio of the entries from position on (the part still to be answered).
     */
    public static void downCurrentRecordFile(Activity activity, List<TestPaperEntity> list, int position,
                                             DownLoadManagerNew.OnDownLoadCallback callback) {
        List<String> urls = new ArrayList<>();
        // Negative positions are clamped to 0; a position past the end or a null list leaves urls
        // empty, which leads to an immediate empty completion.
        for (int i = Math.max(0, position); list != null && i < list.size(); i++) {
            collectAudio(list.get(i), urls);
        }
        downCurrentRecordFileV1(activity, urls, callback);
    }

    private static void collectAudio(TestPaperEntity entity, List<String> urls) {
        if (entity == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.audioUrl)) {
            // A parent's audio is added before its children's, and repeats are kept here;
            // duplicates are removed in downCurrentRecordFileV1.
            urls.add(entity.audioUrl);
        }
        if (entity.children != null) {
            for (TestPaperEntity child : entity.children) {
                collectAudio(child, urls);
            }
        }
    }

    /**
     * Downloads each distinct url once into the mock-exam download dir. With nothing to download
     * the callback's downloadCompleted runs at once with an empty list.
     */
    public static void downCurrentRecordFileV1(Activity activity, List<String> urls,
                                               DownLoadManagerNew.OnDownLoadCallback callback) {
        String dir = CachePaths.getMockExamDownloadDir(activity);
        Set<String> distinct = new LinkedHashSet<>();
        if (urls != null) {
            for (String url : urls) {
                // Null, empty and the literal string "false" are skipped.
                if (!TextUtils.isEmpty(url) && !"false".equals(url)) {
                    // LinkedHashSet keeps first-seen order, so downloads are queued in paper order
                    // with no duplicates.
                    distinct.add(url);
                }
            }
        }
        ArrayList<FileDownloadEntity> downloads = new ArrayList<>();
        for (String url : distinct) {
            FileDownloadEntity entity = new FileDownloadEntity();
            entity.setFileDownloadInfo(DOWNLOAD_KEY, url, dir);
            downloads.add(entity);
        }
        if (downloads.isEmpty()) {
            // This runs synchronously on the caller's thread, before the method returns.
            callback.downloadCompleted(downloads);
            return;
        }
        DownLoadManagerNew manager = new DownLoadManagerNew(callback);
        // The timeout is configured before the task list is started.
        manager.setDownLoadTimeOut(true, 20000L);
        manager.startDownloadTask(downloads);
    }
}
