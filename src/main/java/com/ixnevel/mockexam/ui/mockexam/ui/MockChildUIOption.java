/*
 * Callbacks a list screen implements so its logic can show or hide a progress dialog, post a toast
 * and hand over album items to display.
 */
package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;

import java.util.List;

/**
 * 模考列表页（听说 / 听力）的界面操作。
 */
public interface MockChildUIOption extends IUIOption {

    void showDialog();

    void dismissDialog();

    void showToast(String text);

    void showAlbumData(List<FreeAlbumItemEntity> list);
}
