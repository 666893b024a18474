/*
 * Inspects the mock-exam screenshot directory, prunes empty folders, and reports to the attached
 * CacheCleanView: showPath with the directory when at least one question folder still holds
 * entries, otherwise showEmpty.
 */
package com.galnerex.my.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.my.ui.view.CacheCleanView;

import java.io.File;

/**
 * @des 清除缓存文件的Presenter
 */
public class CacheCleanPresenter extends XSCommonPresenter<CacheCleanView> {

    public void loadCachedFiles() {
        if (isAttached()) {
            String path = CachePaths.getMockExamShotScreenDir(AppConfig.getInstance().getApplication());
            File file = new File(path);
            if (!file.exists()) {
                mUIOption.showEmpty();
                return;
            }
            File[] examFiles = file.listFiles();
            boolean haveChild = false;
            // listFiles returns null when the path is not a readable directory, so null and empty
            // both count as nothing cached.
            if (examFiles == null || examFiles.length == 0) {
                mUIOption.showEmpty();
                return;
            }
            // 删除空的子目录，只要还有非空目录就展示路径
            for (File examFile : examFiles) {
                File[] questionFiles = examFile.listFiles();
                // A null listing means this entry is a plain file or unreadable, so it is deleted
                // outright.
                if (questionFiles == null) {
                    FileUtil.deleteFile(examFile);
                    continue;
                }
                for (File questionFile : questionFiles) {
                    File[] images = questionFile.listFiles();
                    // Example: an exam folder with q1 holding two images and an empty q2 loses q2,
                    // keeps q1, and haveChild becomes true.
                    if (images != null && images.length != 0) {
                        haveChild = true;
                    } else {
                        FileUtil.deleteFile(questionFile);
                    }
                }
                // Runs after the inner pruning, so an exam folder whose question folders were all
                // removed is deleted as well.
                if (examFile.listFiles().length == 0) {
                    FileUtil.deleteFile(examFile);
                }
            }
            if (haveChild) {
                mUIOption.showPath(path);
            } else {
                mUIOption.showEmpty();
            }
        }
    }

}
