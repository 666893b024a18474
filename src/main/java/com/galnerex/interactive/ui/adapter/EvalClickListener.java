/*
 * Handles taps on a row's record control, either starting a scored recording or stopping one in
 * progress. As bindItem passes them, playView is the row's user-recording view and secondPlayView
 * is the original-audio view. Starting moves the row to state 1 and hands a new DictationHost to
 * item.detail.startRecording. Stopping goes through owner.resetAfterRecord.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

final class EvalClickListener implements View.OnClickListener {
    private final SentencePreviewItem2 owner;
    private final PlayView playView;
    private final PlayView secondPlayView;
    private final ItemData item;
    private final RecordProgress3 progress;
    private final int position;

    private EvalClickListener(SentencePreviewItem2 owner,
                              PlayView playView,
                              PlayView secondPlayView,
                              ItemData item,
                              RecordProgress3 progress,
                              int position) {
        this.owner = owner;
        this.playView = playView;
        this.secondPlayView = secondPlayView;
        this.item = item;
        this.progress = progress;
        this.position = position;
    }

    public static View.OnClickListener create(SentencePreviewItem2 owner,
                                              PlayView playView,
                                              PlayView secondPlayView,
                                              ItemData item,
                                              RecordProgress3 progress,
                                              int position) {
        return new EvalClickListener(owner, playView, secondPlayView, item, progress, position);
    }

    @Override
    public void onClick(View v) {
        // With no listener set the tap does nothing, so no recording can start.
        if (owner.listener != null) {
            // Both play views and item.detail playback are ended before either branch runs, so
            // nothing is still playing when recording starts or stops.
            playView.onPlayEnd();
            secondPlayView.onPlayEnd();
            item.detail.stopPlaying();

            // A tap while recording stops it. resetAfterRecord applies state 2, which keeps the
            // record control unclickable until DictationHost applies state 0 again. The two play
            // views are re-enabled straight away below.
            if (progress.isRecording()) {
                //录音中再次点击则停止录音
                owner.resetAfterRecord(item, secondPlayView, progress, playView);
                item.detail.setLoadingVisible(false);
                item.detail.setRecordingVisible(false);

                //录音控件状态
                secondPlayView.setMyEnable(true);
                playView.setMyEnable(true);
                return;
            }

            //评分过程中状态控制
            secondPlayView.setMyEnable(false);
            playView.setMyEnable(false);

            //评测中
            owner.applyControlState(secondPlayView, progress, playView, 1);
            //录音动画
            progress.startProgress();
            // The spoken text is item.title or item.hint, as chosen by
            // InteractiveDataParser.preferText. The DictationHost built here carries the same
            // views, so it can restore them when the result arrives.
            item.detail.startRecording(InteractiveDataParser.preferText(item.title, item.hint), position, "en.pred.score", new DictationHost(owner, secondPlayView, progress, playView, item));
            item.detail.setLoadingVisible(true);
            item.detail.setRecordingVisible(true);
        }
    }
}
