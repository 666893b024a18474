/*
 * Plain data holder for one image item; it has no factory, so callers fill its public fields
 * directly.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * 一张题目图片，可带一段点播音频（自动模式下不显示播放按钮）。
 */
public class SSTypeChildImageEntity extends SSTypeEntity {

    public TPCorePresenter presenter;
    public boolean isAuto;
    public String pic;
    public String audioUrl;
}
