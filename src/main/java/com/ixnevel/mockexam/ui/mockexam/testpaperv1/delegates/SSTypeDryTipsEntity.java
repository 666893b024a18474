/*
 * Data for one tips item, built through instance(), which copies its five arguments into public
 * fields with no checks, so null urls pass through unchanged.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * 提示条目：题号标记、提示文字（HTML）、图片和视频。
 */
public class SSTypeDryTipsEntity extends SSTypeEntity {

    public TPCorePresenter presenter;
    public String flag;
    public String title;
    public String imageUrl;
    public String videoUrl;

    /**
     * The fields stay public and mutable after creation, so later writes are seen by every holder
     * of the same object.
     */
    public static SSTypeDryTipsEntity instance(TPCorePresenter presenter, String flag, String title,
                                               String imageUrl, String videoUrl) {
        SSTypeDryTipsEntity entity = new SSTypeDryTipsEntity();
        entity.presenter = presenter;
        entity.flag = flag;
        entity.title = title;
        entity.imageUrl = imageUrl;
        entity.videoUrl = videoUrl;
        return entity;
    }
}
