/*
 * Binds one word-practice row: the word and phonetic text, a score, an evaluation detail view, and
 * three controls. The controls are reference-audio playback, recording with scoring, and playback
 * of the user's own recording. Row state comes from ItemData, while audio, recording and loading
 * indicators are driven through data.detail. The binder keeps the last touched play, record and
 * my-play controls in fields shared by all rows. That lets a tap in one row end playback
 * elsewhere, or be refused while another row records. Scoring results reach the
 * WordPreviewListener on the main thread, and applyControlState and resetState keep the enabled
 * states of the three controls consistent.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:word item binder
 * <p>
 */

public class WordPreviewBinder implements ItemDelegate<ItemData> {
    /**
     * 当前播放的控件
     */
    PlayView playView;
    /**
     * 当前录制的控件
     */
    RecordProgress3 recordProgress;
    /**
     * 我的播放
     */
    PlayView myPlayView;
    /**
     * Must be set for row taps and recording to work. The parent-row and record clicks return
     * early while it is null, and scoring results are delivered to it.
     */
    WordPreviewListener listener;

    @Override
    public void handlerWayForItem(ItemData data, BaseViewHolder holder, int position) {
        bindItem(data, holder, position);
    }

    public void setListener(WordPreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List<Object> list, int i) {
        return R.layout.ssound_item_task_word_preview;
    }

    public void bindItem(final ItemData data, BaseViewHolder holder, final int position) {
        WordEvalDetailView evalDetailView = holder.findView(R.id.evalDetailView);
        // data.type holds the evaluation result as JSON text. When it is empty, nothing is set on
        // the detail view; malformed JSON is only printed and leaves the view unchanged.
        try {
            if (!TextUtils.isEmpty(data.type)) {
                JSONObject jsonObject = new JSONObject(data.type);
                evalDetailView.setEvalResult(jsonObject);
                evalDetailView.expandDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.setText2(R.id.wordTv, data.title);
        ViewHelper.applyTextStyle((TextView) holder.findView(R.id.wordTv));
        TextView phoneTv = holder.findView(R.id.phoneTv);
        phoneTv.setText(data.spannedContent);
        ViewHelper.applyTextStyle(phoneTv);
        final PlayView playRp = holder.findView(R.id.playRp);
        final RecordProgress3 recordRp = holder.findView(R.id.recordRp);
        final PlayView myRp = holder.findView(R.id.myRp);
        TextView scoreTv = holder.findView(R.id.scoreTv);
        // Example: code "85" gives "85分" in the colour InteractiveDataParser picks for 85. An
        // empty code leaves the text blank.
        scoreTv.setText(TextUtils.isEmpty(data.code) ? "" : data.code + "分");
        scoreTv.setTextColor(InteractiveDataParser.getScoreColor(
                XSNumberFormatUtils.stringFormatInt(data.code)));

        final LinearLayout buttonLl = holder.findView(R.id.buttonLl);
        final LinearLayout parentLl = holder.findView(R.id.parentLl);
        // data.checked decides whether the row's button bar is expanded.
        if (data.checked) {
            buttonLl.setVisibility(View.VISIBLE);
        } else {
            buttonLl.setVisibility(View.GONE);
        }
        parentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Taps are ignored while the tracked recorder is recording, so no row can be
                    // toggled mid-recording. Otherwise this row's recorder becomes the tracked
                    // one, even before any recording starts.
                    if (recordProgress == null || !recordProgress.isRecording()) {
                        recordProgress = recordRp;
                    } else {
                        return;
                    }
                    // Reports the button bar's visibility as it was before the toggle. It then
                    // stops all playback and ends whichever play controls were used last.
                    data.detail.onItemStateChanged(
                            position, data, buttonLl.getVisibility());
                    data.detail.stopPlaying();
                    if (playView != null) {
                        playView.onPlayEnd();
                    }
                    if (myPlayView != null) {
                        myPlayView.onPlayEnd();
                    }
                }
            }
        });
        // Every bind resets the recorder display and enables all three controls.
        recordRp.showRecordState();
        applyControlState(playRp, recordRp, myRp, 0);
        //声音文件
        final List<String> options = data.options;
        // The first option names the reference audio. With no options, the play control gets
        // neither a click handler nor a duration. options must be non-null, or isEmpty throws.
        if (!options.isEmpty()) {
            final String audioPath = FileUtil.getAudioPath(options.get(0));
            playRp.setPlayTime(FileUtil.getDuration(audioPath));
            // The recording progress length is estimated from the word itself, so the recorder's
            // progress ends after that time.
            long estimateDurationMs = InteractiveDataParser.estimateDurationMs(data.title);
            recordRp.setProgressTime(estimateDurationMs);
            playRp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-enables all controls and makes this the tracked play control. A second
                    // tap on a playing control stops it and hides loading; otherwise the user's
                    // own playback is ended first.
                    applyControlState(playRp, recordRp, myRp, 0);
                    playView = playRp;
                    data.detail.stopPlaying();
                    if (playRp.isPlaying()) {
                        playRp.onPlayEnd();
                        data.detail.setLoadingVisible(false);
                    } else {
                        myRp.onPlayEnd();
                        playRp.startPlay();
                        data.detail.playAudio(audioPath, 1);
                        data.detail.setLoadingVisible(true);
                    }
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

        recordRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether starting or stopping, all playback is ended first.
                if (listener == null) return;
                myRp.onPlayEnd();
                playRp.onPlayEnd();
                data.detail.stopPlaying();
                // While recording, a tap stops it: resetState disables all three controls and
                // stops the engine, then the two play controls are re-enabled. The recorder stays
                // unclickable until onResult or onEnd applies state 0.
                if (recordRp.isRecording()) {
                    //停止录制
                    resetState(data, playRp, recordRp, myRp);
                    data.detail.setLoadingVisible(false);
                    data.detail.setRecordingVisible(false);
                    playRp.setMyEnable(true);
                    myRp.setMyEnable(true);
                } else {
                    //开始录制
                    playRp.setMyEnable(false);
                    myRp.setMyEnable(false);
                    applyControlState(playRp, recordRp, myRp, 1);
                    recordRp.startProgress();
                    // The text to score is chosen from the title and subtitle. It goes to the
                    // engine with the row position and the core type "en.word.score".
                    String prefText = InteractiveDataParser.preferText(data.title, data.subtitle);
                    data.detail.startRecording(prefText, position, "en.word.score",
                            new XSSoundEngineHelper.XSSoundCallBack() {
                                @Override
                                public void onReady() {
                                }

                                @Override
                                public void onStartRecord() {
                                }

                                @Override
                                public void onResult(final JSONObject result) {
                                    // View work is wrapped in ensureRunOnMainThread so it runs on
                                    // the main thread whichever thread delivers the callback. The
                                    // listener is checked again because it may have been cleared
                                    // in the meantime.
                                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                        @Override
                                        public void action() {
                                            applyControlState(playRp, recordRp, myRp, 0);
                                            if (listener != null) listener.onFinish(result, data);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int error, String info) {
                                }

                                @Override
                                public void onUpdateVolume(int volume) {
                                }

                                @Override
                                public void onRecordingBuffer(byte[] recordBuffer, int bufferSize) {
                                }

                                @Override
                                public void onEnd(final EvalResult endInfo) {
                                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                        @Override
                                        public void action() {
                                            applyControlState(playRp, recordRp, myRp, 0);
                                            // A non-zero end code switches the recorder back to
                                            // its record state. In every case all controls are
                                            // re-enabled first.
                                            if (endInfo.getCode() != 0) {
                                                recordRp.showRecordState();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onRecordStop() {
                                }
                            });
                    // The loading and recording indicators are shown only after the engine call
                    // has been made.
                    data.detail.setLoadingVisible(true);
                    data.detail.setRecordingVisible(true);
                }
            }
        });
        // Progress end covers the automatic stop. When the estimated time runs out, the indicators
        // are hidden, the play controls are re-enabled and resetState stops the recording.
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
                resetState(data, playRp, recordRp, myRp);
            }
        });

        // The user's own playback only toggles the loading indicator.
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
        // The handler gets the binder and this row's three controls together with its data.
        myRp.setOnClickListener(RecordPlayClickListener.create(this, myRp, playRp, recordRp, data));

        TextView tipErrorTv = holder.findView(R.id.tipErrorTv);
        // An empty evaluation result shows the error tip in place of the score and phonetic text.
        if (TextUtils.isEmpty(data.type)) {
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
            phoneTv.setVisibility(View.GONE);
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
            phoneTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles playback of the user's own recording at data.tip. The duration is read from the file
     * on each start, since the recording may have been replaced. Example: tapping while reference
     * audio plays ends the reference, starts this control and plays data.tip.
     */
    static void onMyPlayClick(WordPreviewBinder binder, PlayView myRp, PlayView playRp, RecordProgress3 recordRp,
                              ItemData data, View view) {
        binder.myPlayView = myRp;
        binder.applyControlState(playRp, recordRp, myRp, 0);
        data.detail.stopPlaying();
        if (myRp.isPlaying()) {
            myRp.onPlayEnd();
            data.detail.setLoadingVisible(false);
        } else {
            //播放自己的录音
            myRp.setPlayTime(FileUtil.getDuration(data.tip));
            playRp.onPlayEnd();
            myRp.startPlay();
            data.detail.playAudio(data.tip, 0);
            data.detail.setLoadingVisible(true);
        }
    }

    /**
     * Disables all three controls before stopping the engine, then moves the recorder to its
     * waiting state and halts its progress. Callers or the engine callbacks re-enable the controls
     * afterwards.
     */
    private void resetState(ItemData data, PlayView playRp, RecordProgress3 recordRp, PlayView myRp) {
        applyControlState(playRp, recordRp, myRp, 2);
        data.detail.stopRecording();
        recordRp.showWaitState();
        recordRp.stopProgress();
    }

    /**
     * 设置相关控件的可用性
     *
     * @param state 如：0都可用  1仅录音可用  2都不可用
     */
    private void applyControlState(PlayView playRp, RecordProgress3 recordRp, PlayView myRp, int state) {
        // Play controls are toggled through setMyEnable and the recorder through setClickable. Any
        // other state value leaves all three unchanged.
        switch (state) {
            case 0:
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            case 1:
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            case 2:
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
            default:
                break;

        }
    }

    /**
     * Receives the raw scoring JSON together with the row's item, on the main thread, once a
     * recording started from a row returns a result.
     */
    public interface WordPreviewListener {
        /**
         * 评分结果
         *
         * @param result
         * @param data
         */
        void onFinish(JSONObject result, ItemData data);
    }
}
