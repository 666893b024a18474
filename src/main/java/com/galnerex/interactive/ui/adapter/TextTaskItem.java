/*
 * Binds one text task row that plays reference audio and then records the reader for scoring. At
 * bind time, an unscored, expanded row starts playback with a duration summed over audioPaths.
 * When that playback ends while the row is still expanded, recording starts on its own, and a tap
 * on the recorder also starts or stops it. Recording runs through data.evaluator, whose JSON
 * result goes to the TextScoreCallback; it stops on a second tap or when the recorder's timer runs
 * out. A scored row shows the styled text and score and hides the evaluation controls.
 */
package com.galnerex.interactive.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.engine.EvalResult;
import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.TaskUtil;

import java.util.List;

import org.json.JSONObject;

public class TextTaskItem implements ItemDelegate {

    /**
     * Without a listener, evaluation never starts or stops.
     */
    TextScoreCallback listener;

    @Override
    public void handlerWayForItem(Object t, BaseViewHolder holder, int position) {
        TaskItemData itemData = (TaskItemData) t;
        bindItem(itemData, holder, position);
    }

    @Override
    public int getItemType(List listObject, int position) {
        // Every position uses the same layout.
        return R.layout.ssound_item_task_text;
    }

    public void bindItem(final TaskItemData data, BaseViewHolder holder, int position) {
        TextView test_Tv = (TextView) holder.findView(R.id.textTv);
        ViewHelper.applyStyle(test_Tv);
        RelativeLayout bottomLl = (RelativeLayout) holder.findView(R.id.bottomLl);
        TextView scoreTv = (TextView) holder.findView(R.id.scoreTv);
        LinearLayout evaLl = (LinearLayout) holder.findView(R.id.evaLl);
        PlayView playRp = (PlayView) holder.findView(R.id.playRp);
        RecordProgress3 recordRp = (RecordProgress3) holder.findView(R.id.recordRp);
        playRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {
            }

            @Override
            public void onProgressEnd() {
                // Playback end chains into recording, but only if the row is still expanded at
                // that moment.
                if (data.expanded) {
                    startEvaluation(playRp, recordRp, data);
                }
            }
        });
        recordRp.setOnClickListener(v -> {
            // Reference playback is paused before the recorder toggles.
            if (playRp.isPlaying()) {
                data.evaluator.pausePlayback();
            }
            if (recordRp.isRecording()) {
                stopEvaluation(data, playRp, recordRp);
            } else {
                startEvaluation(playRp, recordRp, data);
            }
        });
        // A negative score means the row has not been scored yet.
        if (data.score < 0) {
            test_Tv.setText(data.text);
            if (data.expanded) {
                bottomLl.setVisibility(View.VISIBLE);
                evaLl.setVisibility(View.VISIBLE);
                scoreTv.setVisibility(View.INVISIBLE);
                long audioTime = 0L;
                // Total reference duration is the sum over every audio path; for example, clips of
                // 2000 and 3000 ms give 5000 ms, or 7150 ms when the slower speed applies.
                for (String audioPath : data.audioPaths) {
                    audioTime += FileUtil.getDuration(audioPath);
                }
                recordRp.setProgressTime(TaskUtil.formatRecordTime(data.text));
                // A rebind during recording leaves playback off, so it does not restart the
                // playback-to-recording chain.
                if (!recordRp.isRecording()) {
                    // a playback speed below 1 stretches the total play time
                    playRp.setPlayTime(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed") < 1f ? (long) (audioTime * 1.43) : audioTime);
                    playRp.startPlay();
                }
            } else {
                bottomLl.setVisibility(View.GONE);
            }
        } else {
            // Scored rows swap in the styled text and score and drop the evaluation controls.
            bottomLl.setVisibility(View.VISIBLE);
            test_Tv.setText(data.richText);
            showScore(data.score, scoreTv);
            evaLl.setVisibility(View.GONE);
        }
    }

    private void startEvaluation(PlayView playView, RecordProgress3 recordRp, TaskItemData data) {
        if (null == listener) {
            return;
        }
        // Resets the play view and starts the timer, then registers a timer-end handler; the
        // handler is replaced on each start and stops the evaluation on the main thread.
        playView.resetView();
        recordRp.startProgress();
        recordRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {
            }

            @Override
            public void onProgressEnd() {
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    stopEvaluation(data, playView, recordRp);
                });
            }
        });
        data.evaluator.startRecord(TaskUtil.textStandard(data.text, data.translation),
                new XSSoundEngineHelper.XSSoundCallBack() {
                    private long start = 0;

                    @Override
                    public void onResult(JSONObject json) {
                        // The result is forwarded without posting to the main thread, so the
                        // listener runs on the thread the engine calls back on.
                        if (listener != null) {
                            listener.onScored(json);
                        }
                    }

                    @Override
                    public void onEnd(EvalResult result) {
                        // Whatever the result, the recorder returns to its record state.
                        UIThreadUtil.ensureRunOnMainThread(() -> {
                            recordRp.showRecordState();
                        });
                    }

                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void onError(int errorCode, String s) {
                        Log.e("dev", "code: " + errorCode);
                    }

                    @Override
                    public void onUpdateVolume(int i) {

                    }


                    @Override
                    public void onRecordStop() {

                    }

                    @Override
                    public void onStartRecord() {
                        // Marks when recording began, so buffers can be timed against it.
                        start = System.currentTimeMillis();
                    }

                    @Override
                    public void onRecordingBuffer(byte[] bytes, int bytesRead) {
                        long l = System.currentTimeMillis() - start;

                    }
                });
    }

    private void stopEvaluation(TaskItemData data, PlayView playRp, RecordProgress3 recordRp) {
        if (null == listener) {
            return;
        }
        // Views are reset before the engine stops, so the wait state stays shown until onEnd puts
        // the recorder back.
        playRp.resetView();
        recordRp.stopProgress();
        recordRp.showWaitState();
        data.evaluator.stopRecord();
    }


    private void showScore(int score, TextView scoreTv) {
        // Shows the score followed by a unit character, coloured by its value.
        scoreTv.setVisibility(View.VISIBLE);
        scoreTv.setText(score + "分");
        scoreTv.setTextColor(TaskUtil.getScoreColor(score));
        scoreTv.setBackgroundDrawable(TaskUtil.getScoreBackground(score));
    }

    public void setListener(TextScoreCallback listener) {
        this.listener = listener;
    }

    public interface TextScoreCallback {
        void onScored(JSONObject json);
    }

}
