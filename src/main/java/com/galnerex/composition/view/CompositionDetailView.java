/*
 * Callbacks a presenter uses to drive the composition report screen: report data, title, score
 * with its title and description, a boolean loading state, empty and error states, progress, audio
 * playback by URL, and a refresh request.
 */
package com.galnerex.composition.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;

/**
 * des：作文报告页面
 */
public interface CompositionDetailView extends IUIOption {

    /**
     * 显示作文报告数据
     */
    void showDetailData(CompositionWorkDataEntity workDataEntity);

    /**
     * 设置主题
     */
    void showDetailTitle(String title);

    /**
     * 显示分数
     */
    void showDetailScore(String score, String title, String desc);

    void setDetailLoading(boolean xsRecorderLoading);

    void showDetailEmpty();

    void showDetailError(String message);

    /**
     * 显示进度框
     */
    void showDetailProgress();

    /**
     * 播放音频
     */
    void showDetailAudio(String fileUrl);

    /**
     * 重新刷新
     */
    void onDetailRefresh();
}
