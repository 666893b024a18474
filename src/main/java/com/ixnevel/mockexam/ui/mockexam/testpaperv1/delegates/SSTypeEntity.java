/*
 * Shared base; the single flag defaults to false on every new item.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * 作答页条目的基类。isReading 为正在播放或作答的条目，用高亮色显示。
 */
public class SSTypeEntity {

    public boolean isReading;
}
