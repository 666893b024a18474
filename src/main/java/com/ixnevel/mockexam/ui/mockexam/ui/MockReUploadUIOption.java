/*
 * Single-method screen contract: the implementer receives the list of pending upload parameter
 * entities to show.
 */
package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;

import java.util.List;

/**
 * 待上传模考页的界面操作。
 */
public interface MockReUploadUIOption extends IUIOption {

    void showPendingUploadData(List<MockReUploadEvalParamsEntity> list);
}
