/*
 * Lists the image files of one folder for an ImageListView: loadImages reads the folder, keeps the
 * regular files whose lower-cased name ends in png, jpg, jpeg or webp, and hands their absolute
 * paths to the attached view in name order.
 */
package com.galnerex.my.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.my.ui.view.ImageListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * @des 列出一个文件夹下的图片
 */
public class ImageBrowsePresenter extends XSCommonPresenter<ImageListView> {

    /**
     * Hands the view the full paths of path's image files (png, jpg, jpeg, webp), sorted by
     * name.
     */
    public void loadImages(String path) {
        if (!isAttached()) {
            return;
        }
        List<String> images = new ArrayList<>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            // Sorting the Files before filtering keeps the paths in name order, because File
            // compares whole pathnames, which within one folder differ only by name.
            Arrays.sort(children);
            for (File child : children) {
                // Lower-casing with Locale.ROOT lets "A.PNG" match ".png".
                String name = child.getName().toLowerCase(Locale.ROOT);
                if (child.isFile() && (name.endsWith(".png") || name.endsWith(".jpg")
                        || name.endsWith(".jpeg") || name.endsWith(".webp"))) {
                    images.add(child.getAbsolutePath());
                }
            }
        }
        mUIOption.showImages(images);
    }
}
