/*
 * Contract through which TPCorePresenter drives the answering screen stage by stage: page drawing,
 * playback prompts, countdowns, recording, evaluation and submission. Through it the presenter
 * also reads back answers, network state and the cache path. Because the two countdown methods
 * hold the calling thread, the presenter's next step waits until the timer on screen has ended.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import java.util.ArrayList;
import java.util.Map;

/**
 * 作答页的界面操作，由 TPCorePresenter 调用。调用可能来自工作线程；drawUIWaitTime 与
 * drawUIAnswerTime 会阻塞调用线程直到倒计时结束。
 */
public interface ITPUIOptionView {

    /**
     * 绘制一页题目
     *
     * @param enities 条目
     * @param isLast  是否最后一页
     */
    void drawOnePaperOnView(ArrayList<Object> enities, boolean isLast);

    void drawUIListenTips();

    void drawUIListenQuestion();

    /**
     * 准备时间倒计时（秒），cancelJump 为 true 时可跳过
     */
    void drawUIWaitTime(double time, boolean cancelJump);

    /**
     * 作答时间倒计时（秒），isRecorderType 为录音作答
     */
    void drawUIAnswerTime(boolean isRecorderType, double time);

    /**
     * 第 count + 1 遍播放
     */
    void drawMoreThanZeroPlay(int count);

    void drawRecordComplete();

    void drawUIPaperSubmitting();

    void drawUIPaperSubmitCompleted();

    /**
     * 提交失败；countDownLatch 非空时界面处理完后释放它
     */
    void drawUIPaperSubmitFailed(CountDownLatchWithTag countDownLatch, String msg, boolean canRetry);

    void drawUIAudioEvaluating();

    void drawUIAudioEvaluateComplete();

    void drawUICompletePaper();

    /**
     * 第 start 到 end 个条目（含）的答案，键为 answers[i][result]、answers[i][problem_id]
     */
    Map<String, String> getAnswerOfQuestion(int start, int end);

    boolean isNetConnected();

    String getNativeCachePath();

    /**
     * 第 start 到 end 个条目中的填空题不再可改
     */
    void disableEdit(int start, int end);

    void drawUICurrentReading(int previous, int current);

    /**
     * Takes a latch just as drawUIPaperSubmitFailed does; NoUserInfoConfirmClickAction passes that
     * same latch object to the activity's handler on every click of its dialog.
     */
    void drawUINoUserInfo(CountDownLatchWithTag countDownLatch, String msg);

    void drawUIGettingPrepareInfo();

    void drawUIGettingPrepareOver();

    void drawUINetException();

    void updateEvalQueueSize(int queueSize, int page, int total);

    void showSubmitMultipleFailed(int index, int maxRetry);

    void drawUIEvalQueueSubmitting(int page, int total);

    void hideUICanJumpAudio();

    void showUICanJumpAudio(String tip);

    void makeCanScrollable();

    void makeUnScrollable();

    void showSubmitUI();

    void hideSubmitUI();

    void showWorkDeleteDialog();

    /**
     * 播放第 index 个条目的视频
     */
    void playVideo(int index);
}
