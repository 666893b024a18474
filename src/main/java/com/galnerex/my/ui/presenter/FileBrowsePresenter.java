package com.galnerex.my.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.my.ui.view.FileListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @des 列出一个文件夹下的子文件夹(模考截图的试卷、题目目录)
 */
public class FileBrowsePresenter extends XSCommonPresenter<FileListView> {

    /**
     * Hands the view the names of path's sub-directories, sorted by name. A missing or empty
     * directory gives an empty list.
     */
    public void loadFiles(String path) {
        if (!isAttached()) {
            return;
        }
        List<String> names = new ArrayList<>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        String[] sorted = names.toArray(new String[0]);
        Arrays.sort(sorted);
        mUIOption.showFiles(Arrays.asList(sorted));
    }
}
