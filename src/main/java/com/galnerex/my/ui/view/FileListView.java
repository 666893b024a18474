/*
 * Receives entry name strings from the folder browse presenter for display.
 */
package com.galnerex.my.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * @des 展示所有的文件夹或图片的View
 */
public interface FileListView extends IUIOption {

    void showFiles(List<String> files);

}
