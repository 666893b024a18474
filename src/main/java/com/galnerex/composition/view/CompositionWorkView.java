/*
 * Callbacks for the correction screen: a composition's work data, its topic and its WordSegment
 * sentences, delivered either as a first list, as appended pages or as a single current line. The
 * screen also has loading, empty and error states, audio playback from a string reference, an
 * analysis image, a refresh request and a completion call.
 */
package com.galnerex.composition.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.galnerex.composition.entity.WordSegment;

import java.util.List;

public interface CompositionWorkView extends IUIOption {

    /**
     * 显示评批数据
     */
    void showWorkData(CompositionWorkDataEntity workData);

    /**
     * 显示主题
     */
    void showWorkTitle(String topicText);

    /**
     * 显示句子
     */
    void showWorkSentence(WordSegment currentLine);

    /**
     * 显示句子列表
     */
    void showWorkSentenceList(List<WordSegment> sentences);

    /**
     * 显示空
     */
    void showWorkEmpty();

    /**
     * 显示错误页面
     */
    void showWorkError(String message);


    /**
     * 加载更多
     */
    void appendWorkSentenceList(List<WordSegment> sentences);

    /**
     * 显示进度条
     */
    void showWorkLoading();

    /**
     * 播放音频
     */
    void showWorkAudio(String proofVoice);

    /**
     * 关闭loading
     */
    void hideWorkLoading();

    /**
     * 显示分析图片
     */
    void showWorkImage(String proofPicture);

    /**
     * 重新刷新
     */
    void onWorkRefresh();

    void onWorkComplete();


}
