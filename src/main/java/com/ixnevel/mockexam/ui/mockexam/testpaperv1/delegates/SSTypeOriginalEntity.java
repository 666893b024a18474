/*
 * Data for one original-text item; instance() stores its six arguments in public fields in
 * parameter order, and isReading keeps its default false.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * 原文条目：文字（HTML）、图片，以及可点播的音频（非自动模式）或视频。
 */
public class SSTypeOriginalEntity extends SSTypeEntity {

    public TPCorePresenter presenter;
    public boolean isAuto;
    public String qName;
    public String pic;
    public String audioUrl;
    public String videoUrl;

    /**
     * pic, audioUrl and videoUrl are adjacent Strings, so swapped arguments still compile but
     * store the wrong url in the wrong field.
     */
    public static SSTypeOriginalEntity instance(TPCorePresenter presenter, boolean isAuto, String qName,
                                                String pic, String audioUrl, String videoUrl) {
        SSTypeOriginalEntity entity = new SSTypeOriginalEntity();
        entity.presenter = presenter;
        entity.isAuto = isAuto;
        entity.qName = qName;
        entity.pic = pic;
        entity.audioUrl = audioUrl;
        entity.videoUrl = videoUrl;
        return entity;
    }
}
