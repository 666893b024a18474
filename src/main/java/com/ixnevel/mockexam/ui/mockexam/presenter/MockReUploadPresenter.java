package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传的模考：列出本机保存的、上传失败的作答（正在上传或失败待重试）。
 */
public class MockReUploadPresenter extends XSCommonPresenter<MockReUploadUIOption> {

    /**
     * Reads the saved answers from MockReUploadHelper and shows them on the main thread.
     */
    public void showPendingUploadMockData() {
        List<MockReUploadEvalParamsEntity> data = MockReUploadHelper
                .getInstance(AppConfig.getInstance().getApplication())
                .getMockReUploadList();
        final List<MockReUploadEvalParamsEntity> list = data == null ? new ArrayList<>() : data;
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (isAttached()) {
                mUIOption.showPendingUploadData(list);
            }
        });
    }
}
