/*
 * Binds one sentence row of a preview list. The row shows the sentence text, an optional stored
 * evaluation result with its score, and three controls: reference playback, recording, and
 * playback of the user's own recording. Each click handler first stops what the other controls are
 * doing, then routes audio and recording through the row's data.detail object. setControlState
 * enables or disables the three controls as a group. The three view fields are shared by every row
 * this delegate binds, so a tap on one row can end playback or block switching started from
 * another. A finished recording's score goes to the registered ScoreCallback.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.engine.EvalResult;
import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.TaskUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SentencePreviewItem implements ItemDelegate {

    /**
     * Last reference player started from any row; a row tap ends its playback.
     */
    PlayView playView;
    /**
     * Last own-recording player started from any row; a row tap ends its playback too.
     */
    PlayView myPlayView;
    /**
     * Recorder of the most recently tapped row; while it is recording, taps on any row are ignored
     * so that recording is not interrupted.
     */
    RecordProgress3 recordProgress;
    /**
     * Receives scores; while null, row taps and record taps do nothing.
     */
    ScoreCallback listener;

    @Override
    public void handlerWayForItem(Object t, BaseViewHolder holder, int position) {
        // The adapter must hand this delegate ItemData objects; anything else fails the cast.
        ItemData itemData = (ItemData) t;
        bindItem(itemData, holder, position);
    }

    public void setListener(ScoreCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List listObject, int position) {
        // Every position uses the same layout, so the list and position are ignored.
        return R.layout.ssound_item_task_sentence_preview;
    }

    public void bindItem(final ItemData data, BaseViewHolder holder, final int position) {
        EvalDetailView evalDetailView = (EvalDetailView) holder.findView(R.id.evalDetailView);
        // data.type holds a stored evaluation result as JSON text. When present it fills and
        // expands the detail view; malformed JSON is only printed, so the rest of the row still
        // binds.
        try {
            if (!TextUtils.isEmpty(data.type)) {
                evalDetailView.setEvalResult(new JSONObject(data.type));
                evalDetailView.expandDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Prefers the styled content when it is non-empty, else the plain title.
        holder.setText2(R.id.contentTv, TextUtils.isEmpty(data.spannedContent) ? data.title : data.spannedContent);
        ViewHelper.applyStyle((TextView) holder.findView(R.id.contentTv));
        PlayView playRp = (PlayView) holder.findView(R.id.playRp);
        RecordProgress3 recordRp = (RecordProgress3) holder.findView(R.id.recordRp);
        PlayView myRp = (PlayView) holder.findView(R.id.myRp);
        TextView scoreTv = (TextView) holder.findView(R.id.scoreTv);
        // data.code is the score as text; an empty code leaves the label blank, and the parsed
        // number picks the colour and background.
        scoreTv.setText(TextUtils.isEmpty(data.code) ? "" : data.code + "分");
        int value = XSNumberFormatUtils.stringFormatInt(data.code);
        scoreTv.setTextColor(TaskUtil.getScoreColor(value));
        scoreTv.setBackgroundDrawable(TaskUtil.getScoreBackground(value));
        LinearLayout buttonLl = (LinearLayout) holder.findView(R.id.buttonLl);
        LinearLayout parentLl = (LinearLayout) holder.findView(R.id.parentLl);
        // data.checked decides whether the control strip is shown.
        if (data.checked) {
            buttonLl.setVisibility(View.VISIBLE);
        } else {
            buttonLl.setVisibility(View.GONE);
        }
        parentLl.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // Refuse to change the selected row while the last tapped row's recorder is still
            // recording.
            if (null != recordProgress) {
                if (recordProgress.isRecording()) {
                    return;
                }
            }
            // Remember this row's recorder so the next tap on any row can check it.
            recordProgress = recordRp;
            // The strip's current visibility is passed along with the row, before any recording or
            // playback is stopped.
            data.detail.onItemStateChanged(position, data, buttonLl.getVisibility());
            data.detail.stopRecording();
            // End any playback started earlier, possibly from another row.
            if(playView != null){
                playView.onPlayEnd();
            }
            if(myPlayView != null){
                myPlayView.onPlayEnd();
            }
        });
        // Each bind resets the recorder display and enables all three controls with mode 0.
        recordRp.showRecordState();
        setControlState(playRp,recordRp,myRp,0);
        // Reference audio is wired only when options has at least one entry; the first entry is
        // resolved to a local path and measured for the play view.
        if (data.options.size() >= 1) {
            String audioPath = FileUtil.getAudioPath(data.options.get(0));
            playRp.setPlayTime(FileUtil.getDuration(audioPath));
            // The recording time limit is derived from the sentence title text.
            recordRp.setProgressTime(TaskUtil.formatRecordTime(data.title));
            playRp.setOnClickListener(v -> {
                // Playback toggles: any recording is stopped first, then a playing view is
                // stopped, or else own-recording playback is ended so only one audio plays at a
                // time.
                setControlState(playRp,recordRp,myRp,0);
                playView = playRp;
                data.detail.stopRecording();
                if (playRp.isPlaying()) {
                    playRp.onPlayEnd();
                    data.detail.setLoadingVisible(false);
                } else {
                    myRp.onPlayEnd();
                    playRp.startPlay();
                    data.detail.playAudio(audioPath, 1);
                    data.detail.setLoadingVisible(true);
                }
            });
            playRp.setProgressCallbackListener(new ProgressCallback() {
                @Override
                public void onProgressStart() {
                    data.detail.setLoadingVisible(true);
                }

                @Override
                public void onProgressEnd() {
                    data.detail.setLoadingVisible(false);
                }
            });
        }
        // Record tap toggles: both players are ended and any recording is stopped, then a running
        // recorder is finished, or else a new evaluation starts.
        recordRp.setOnClickListener(v -> {
            if (null == listener) {
                return;
            }
            myRp.onPlayEnd();
            playRp.onPlayEnd();
            data.detail.stopRecording();
            if (recordRp.isRecording()) {
               // Stopping by hand takes the same path as the timer running out in onProgressEnd
               // below.
               onRecordFinished(data,playRp,recordRp,myRp);
                data.detail.setLoadingVisible(false);
                data.detail.setRecordingVisible(false);
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
            } else {
                // While recording, only the recorder stays clickable (mode 1), so it can be tapped
                // again to stop.
                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
                setControlState(playRp,recordRp,myRp,1);
                recordRp.startProgress();
                // Scores against text built from the title and subtitle, with the sentence
                // evaluation type; position identifies the row to the detail side.
                data.detail.startRecording(TaskUtil.textStandard(data.title,data.subtitle), position,
                        "en.sent.score", new XSSoundEngineHelper.XSSoundCallBack() {
                            @Override
                            public void onResult(final JSONObject json) {
                                // Engine callbacks are moved to the main thread before they touch
                                // views.
                                UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                    @Override
                                    public void action() {
                                        // Controls are re-enabled before the listener check, so a
                                        // missing listener still unlocks the row.
                                        setControlState(playRp,recordRp,myRp,0);
                                        if (null == listener) {
                                            return;
                                        }
                                        listener.onScored(json, data);
                                    }
                                });
                            }

                            @Override
                            public void onEnd(final EvalResult result) {
                                UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                    @Override
                                    public void action() {
                                        setControlState(playRp,recordRp,myRp,0);
                                        // A non-zero result code puts the recorder back in its
                                        // record state so the user can try again; a zero code
                                        // leaves the recorder display as it is.
                                        if(result.getResultCode() == 0){
                                        }else {
                                            Log.e("dev", "action: "+position );
                                            recordRp.showRecordState();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onReady() {

                            }

                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onUpdateVolume(int i) {

                            }

                            @Override
                            public void onRecordStop() {

                            }

                            @Override
                            public void onStartRecord() {

                            }

                            @Override
                            public void onRecordingBuffer(byte[] bytes, int bytesRead) {

                            }


                        });
                data.detail.setLoadingVisible(true);
                data.detail.setRecordingVisible(true);
            }
        });
        // The recorder's own timer mirrors the tap path: controls lock when recording starts, and
        // they unlock when the timer ends, which also finishes the recording.
        recordRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {
                data.detail.setLoadingVisible(true);
                data.detail.setRecordingVisible(true);
                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
            }

            @Override
            public void onProgressEnd() {
                data.detail.setLoadingVisible(false);
                data.detail.setRecordingVisible(false);
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
                onRecordFinished(data,playRp,recordRp,myRp);
            }
        });
        myRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {
                data.detail.setLoadingVisible(true);
            }

            @Override
            public void onProgressEnd() {
                data.detail.setLoadingVisible(false);
            }
        });
        // Own-recording playback toggles like the reference player; the duration of data.tip is
        // read on each start, so a newer recording is measured.
        myRp.setOnClickListener(v -> {
            myPlayView = myRp;
            setControlState(playRp,recordRp,myRp,0);
            data.detail.stopRecording();
            if (myRp.isPlaying()) {
                myRp.onPlayEnd();
                data.detail.setLoadingVisible(false);
            } else {
                myRp.setPlayTime(FileUtil.getDuration(data.tip));
                playRp.onPlayEnd();
                myRp.startPlay();
                data.detail.playAudio(data.tip, 0);
                data.detail.setLoadingVisible(true);
            }
        });
        TextView tipErrorTv = (TextView) holder.findView(R.id.tipErrorTv);
        // With no stored result, the tip view is shown and the score label is hidden.
        if (TextUtils.isEmpty(((ItemData) data).type)) {
            ResourceUtils.setTintedBackground(tipErrorTv, R.drawable.ssound_bg_shape_rectangle_full_edfaed_18, R.color.ssound_color_f6f6f6);
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
        }
    }

    //录音结束
    private void onRecordFinished(ItemData data,PlayView playRp,RecordProgress3 recordRp,PlayView myRp){
        // Mode 2 locks all three controls while the result is pending; the engine's onResult or
        // onEnd then puts them back to mode 0.
        setControlState(playRp,recordRp,myRp,2);
        data.detail.stopPlaying();
        recordRp.showWaitState();
        recordRp.stopProgress();
    }
    //0：全能 1:播放录音隐藏 2：全部隐藏
    private void setControlState(PlayView playView, RecordProgress3 recordProgress3, PlayView myView, int type) {
        // Any type other than 0, 1 or 2 changes nothing.
        switch (type) {
            case 0:
                playView.setMyEnable(true);
                recordProgress3.setClickable(true);
                myView.setMyEnable(true);
                break;
            case 1:
                playView.setMyEnable(false);
                recordProgress3.setClickable(true);
                myView.setMyEnable(false);
                break;
            case 2:
                playView.setMyEnable(false);
                recordProgress3.setClickable(false);
                myView.setMyEnable(false);
                break;
            default:
        }
    }

    /**
     * Called on the main thread with the raw engine JSON and the row it scored.
     */
    public interface ScoreCallback {
        void onScored(JSONObject object, ItemData data);
    }

}
