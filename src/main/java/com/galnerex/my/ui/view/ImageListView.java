/*
 * Receives image path strings from the image browse presenter for display.
 */
package com.galnerex.my.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * @des 展示所有的文件夹或图片的View
 */
public interface ImageListView extends IUIOption {

    void showImages(List<String> images);

}
