/*
 * Binds each role-play preview row: renders a saved evaluation from the item's colorKey JSON,
 * wires the original-audio button, the recorded-audio button and the record button, and toggles
 * the row's selection when its body is tapped. Clicks reach playOriginalAudio, playMyAudio and
 * toggleRecording through small listener classes; each start sets item.scoreState's submitting
 * flag, and audio or engine callbacks clear it and re-enable controls. A recording is tracked by a
 * RecordCallback, whose engine events move to the main thread through action classes and end in
 * applyResult, which stores the score JSON on the item and redraws the row. The three fields hold
 * the last views that played or recorded, shared by all rows, so a row tap can stop them.
 */
package com.galnerex.interactive.ui.roleplay;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.engine.EvalResult;
import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RolePlayPreviewDelegate implements ItemDelegate {

    /**
     * Last view passed to playMyAudio; null until then. A row tap while submitting ends its
     * playback first.
     */
    PlayView myPlayView;
    /**
     * Last view passed to playOriginalAudio; a row tap ends it only when the view held in
     * myPlayView is not playing.
     */
    PlayView originalPlayView;
    /**
     * Last record button passed to toggleRecording; while it is recording, a row tap changes
     * nothing.
     */
    RecordProgress3 recordProgress;


    @Override
    public void handlerWayForItem(Object entity, BaseListAdapter.BaseViewHolder holder, int finalType) {

        bindItem((RolePlayEntity) entity, holder, finalType);
    }

    @Override
    public int getItemType(List list, int position) {

        // Every item gets the same preview layout, whatever the list or position.
        return R.layout.ssound_item_layout_role_play_preview;

    }

    /**
     * Runs on every bind and replaces all listeners, so the item, holder and views captured by
     * each listener match the row currently shown.
     */
    public void bindItem(final RolePlayEntity item, final BaseListAdapter.BaseViewHolder holder,
            int finalType) {
        final TextView scoreView = (TextView) holder.findView(R.id.scoreTv);
        final EvalDetailView detailView = (EvalDetailView) holder.findView(R.id.evalDetailView);

        //评测数据有就渲染评测数据
        try {
            // A null or empty colorKey becomes "", which org.json rejects with JSONException, so a
            // row without a saved evaluation skips score, detail and word rendering and goes
            // straight to wiring the controls.
            String jsonStr = TextUtils.isEmpty(item.colorKey) ? "" : item.colorKey;
            JSONObject scoreJson = new JSONObject(jsonStr);
            detailView.expandDetail();
            detailView.setEvalResult(scoreJson);

            showScore(scoreView, scoreJson);

            TextView wordTv = (TextView) holder.findView(R.id.wordTv);

            ViewHelper.setupTextView(wordTv);
            Spanned wordDetailText = InteractiveDataParser.buildDetailsText(scoreJson);
            // The word text is only replaced when the parser returns something; otherwise the view
            // keeps its previous text.
            if (!TextUtils.isEmpty(wordDetailText)) {
                wordTv.setText(wordDetailText);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        final PlayView myPlayView = (PlayView) holder.findView(R.id.myRp);
        myPlayView.setPlayTime(item.durationMs);

        final PlayView playView = (PlayView) holder.findView(R.id.playRp);
        final RecordProgress3 recordProgress3 = (RecordProgress3) holder
                .findView(R.id.recordRp);
        // The record button gets the whole row context because toggleRecording hands it to
        // RecordCallback, which later writes the score into scoreView and the holder's wordTv.
        recordProgress3.setOnClickListener(RecordClickListener2.create(this,
                recordProgress3, item, playView, myPlayView, holder, scoreView));

        recordProgress3.setProgressTime(item.durationMs);
        recordProgress3.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {


            }

            @Override
            public void onProgressEnd() {

            }
        });


        // Tapping playRp goes to playOriginalAudio with playView first; tapping myRp goes to
        // playMyAudio with myPlayView first, so each handler treats its own view as the one to
        // toggle and the other as the one to stop.
        playView.setOnClickListener(MyPlayClickListener.create(this, item,
                playView, myPlayView, recordProgress3));
        playView.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {
            }

            @Override
            public void onProgressEnd() {

            }
        });

        myPlayView.setOnClickListener(OriginalPlayClickListener.create(this, item,
                myPlayView, playView, recordProgress3));

        myPlayView.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {
            }

            @Override
            public void onProgressEnd() {

            }
        });
        final View buttonLl = holder.findView(R.id.buttonLl);

        // hasRecorded drives the button row's visibility, whether the controls are enabled and
        // which background the row shows.
        buttonLl.setVisibility(item.hasRecorded ? View.VISIBLE : View.GONE);
        updatePlaybackControls(myPlayView, playView, recordProgress3, item.hasRecorded);
        final View parentLl = holder.findView(R.id.parentLl);
        parentLl.setBackgroundColor(
                ResourceUtils.getColor(item.hasRecorded ? R.color.ssound_color_f9f9f9
                        : R.color.ssound_white));

        parentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While something is submitting, the tap first ends the playback the delegate last
                // started; if the last record button is still recording, the tap stops here, so a
                // row cannot be toggled mid-recording.
                if (item.scoreState.isSubmitting()) {

                    if (RolePlayPreviewDelegate.this.myPlayView != null
                            && RolePlayPreviewDelegate.this.myPlayView.isPlaying()) {
                        RolePlayPreviewDelegate.this.myPlayView.onPlayEnd();

                    } else if (originalPlayView != null && originalPlayView.isPlaying()) {
                        originalPlayView.onPlayEnd();
                    }

                    if (recordProgress != null && recordProgress.isRecording()) {
                        return;
                    }


                }
                item.scoreState.pausePlayback();
                // The button row's visibility is the selection state: visible means selected, so
                // the tap deselects, clears hasRecorded and reports false to selectItem, and the
                // reverse when hidden.
                if (buttonLl.getVisibility() == View.VISIBLE) {
                    item.hasRecorded = false;
                    buttonLl.setVisibility(View.GONE);
                    item.scoreState.selectItem(item, false);
                } else {
                    item.hasRecorded = true;
                    buttonLl.setVisibility(View.VISIBLE);
                    item.scoreState.selectItem(item, true);
                }
                item.scoreState.refreshItem(item);
                // After the toggle, enable state follows scoreState.isRecordingActive(), not hasRecorded
                // as in bindItem.
                updatePlaybackControls(myPlayView, playView, recordProgress3,
                        item.scoreState.isRecordingActive());

                parentLl.setBackgroundColor(
                        ResourceUtils.getColor(
                                item.hasRecorded ? R.color.ssound_color_f9f9f9
                                        : R.color.ssound_white));

            }
        });


    }

    void toggleRecording(final RecordProgress3 recordProgress, final RolePlayEntity item,
            final PlayView playView, final PlayView myPlayView,
            final BaseListAdapter.BaseViewHolder holder, final TextView scoreView, View view) {

        // The fast-click guard runs first, so a double tap neither starts and at once stops nor
        // starts twice.
        if (XSScreenUtils.isFastClick()) {
            return;
        }

        // A tap while recording stops the progress and the engine, shows the waiting state until a
        // result arrives, and gives the play buttons back.
        if (recordProgress.isRecording()) {
            recordProgress.stopProgress();
            item.scoreState.stopRecording();
            recordProgress.showWaitState();
            playView.setMyEnable(true);
            myPlayView.setMyEnable(true);
            return;
        }

        // Play buttons stay disabled for the whole recording; a manual stop, applyResult or the
        // duration limit in onRecordingBuffer enables them again.
        playView.setMyEnable(false);
        myPlayView.setMyEnable(false);
        this.recordProgress = recordProgress;
        // Any playback on this row is ended before recording starts, so audio and microphone do
        // not run together.
        if (item.scoreState.isSubmitting()) {
            item.scoreState.pausePlayback();
            if (myPlayView.isPlaying()) {
                myPlayView.onPlayEnd();
                item.scoreState.refreshItem(item);
            } else if (playView.isPlaying()) {
                playView.onPlayEnd();
                item.scoreState.refreshItem(item);
            }
        }
        // The progress length equals durationMs, the same limit onRecordingBuffer applies on the
        // engine side.
        recordProgress.setProgressTime(item.durationMs);
        recordProgress.startProgress();

        // Submitting is set before the engine starts; applyResult, or onRecordEnd with a non-zero
        // code, clears it.
        item.scoreState.setSubmitting(true);
        item.scoreState.updateItemState(item, false);
        item.scoreState.startRecording(item,
                new RecordCallback(this, item, recordProgress, myPlayView, playView, holder,
                        scoreView));
    }

    /**
     * Toggles original-audio playback on playView: a tap while it plays stops it; otherwise any
     * playback on myPlayView is stopped and playItemPreview is started.
     */
    void playOriginalAudio(final RolePlayEntity item, final PlayView playView,
            final PlayView myPlayView, final RecordProgress3 recordProgress, View view) {

        // With submitting set, a tap on the playing view is a stop, while a tap when the other
        // view plays stops that one and falls through to start this one.
        if (item.scoreState.isSubmitting()) {
            if (playView.isPlaying()) {
                item.scoreState.pausePlayback();
                playView.onPlayEnd();
                item.scoreState.refreshItem(item);

                return;
            } else if (myPlayView.isPlaying()) {
                item.scoreState.pausePlayback();
                myPlayView.onPlayEnd();
                item.scoreState.refreshItem(item);
            }
        }


        //防止多次快速点击
        if (XSScreenUtils.isFastClick()) {
            return;
        } else if (playView.isPlaying()) {
            item.scoreState.pausePlayback();
            playView.onPlayEnd();
            item.scoreState.refreshItem(item);

            return;
        }
        // Stored so that a row tap can end this playback.
        originalPlayView = playView;
        item.scoreState.updateItemState(item, true);
        // The start time lets audioUrlDuration subtract the delay between the request and the
        // duration report.
        final long startMs = System.currentTimeMillis();
        item.scoreState.setSubmitting(true);
        item.scoreState.playItemPreview(item,
                new AudioStateCallback() {

                    @Override
                    public void audioPlayComplete() {

                        // Completion and error are handled alike: clear submitting and make this
                        // view, the other play view and the record button usable again.
                        item.scoreState.refreshItem(item);
                        playView.setClickable(true);
                        item.scoreState.setSubmitting(false);
                        setPlayAndRecordEnabled(myPlayView, recordProgress, true);
                    }

                    @Override
                    public void audioPlayError() {

                        item.scoreState.refreshItem(item);
                        playView.setClickable(true);
                        item.scoreState.setSubmitting(false);
                        setPlayAndRecordEnabled(myPlayView, recordProgress, true);
                    }

                    @Override
                    public void audioUrlDuration(long l) {

                        long currentTime = System.currentTimeMillis();

                        long d = currentTime - startMs;
                        // Elapsed time is subtracted only when the remainder stays non-negative:
                        // for l = 5000 and d = 300 the view runs 4700 ms, while for l = 200 and d
                        // = 300 it keeps the full 200 ms.
                        if (l - d >= 0) {
                            l -= d;
                        }

                        LogUtils.error("time" + l + "  d " + d);
                        playView.setPlayTime(l);
                        playView.startPlay();

                    }
                });
    }

    /**
     * Same flow as playOriginalAudio for the recorded audio on myPlayView, started through
     * playItemAudio; there is no second playing check after the fast-click guard, so any tap that
     * passes the guard starts playback.
     */
    void playMyAudio(final RolePlayEntity item, final PlayView myPlayView,
            final PlayView playView, final RecordProgress3 recordProgress, View view) {

        if (item.scoreState.isSubmitting()) {
            if (myPlayView.isPlaying()) {
                item.scoreState.pausePlayback();
                myPlayView.onPlayEnd();
                item.scoreState.refreshItem(item);

                return;
            } else if (playView.isPlaying()) {
                item.scoreState.pausePlayback();
                playView.onPlayEnd();
                item.scoreState.refreshItem(item);
            }
        }
        //防止多次快速点击
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        // Stored so that a row tap while submitting ends this playback first.
        this.myPlayView = myPlayView;
        final long startMs = System.currentTimeMillis();

        item.scoreState.updateItemState(item, true);

        item.scoreState.setSubmitting(true);
        item.scoreState.playItemAudio(item,
                new AudioStateCallback() {

                    @Override
                    public void audioPlayComplete() {

                        myPlayView.setClickable(true);
                        item.scoreState.setSubmitting(false);
                        setPlayAndRecordEnabled(playView, recordProgress, true);
                        item.scoreState.refreshItem(item);
                    }

                    @Override
                    public void audioPlayError() {

                        myPlayView.setClickable(true);
                        item.scoreState.setSubmitting(false);
                        setPlayAndRecordEnabled(playView, recordProgress, true);
                        item.scoreState.refreshItem(item);
                    }

                    @Override
                    public void audioUrlDuration(final long l) {

                        long currentTime = System.currentTimeMillis();

                        long d = currentTime - startMs;


                        long time = l;
                        // Same clamp as in playOriginalAudio: elapsed time is removed only if the
                        // result stays at or above zero.
                        if (time - d >= 0) {
                            time -= d;
                        }

                        LogUtils.error("Time" + time + "  d " + d);
                        myPlayView.setPlayTime(time);
                        myPlayView.startPlay();
                    }
                });
    }

    /**
     * With true, both play views are enabled and the record button made clickable; with false
     * nothing is disabled, playback is only ended and the progress stopped.
     */
    private void updatePlaybackControls(PlayView myPlayView, PlayView playView,
            RecordProgress3 recordProgress3, boolean hasScored) {
        if (hasScored) {
            myPlayView.setMyEnable(true);
            recordProgress3.setClickable(true);
            playView.setMyEnable(true);

        } else {
            myPlayView.onPlayEnd();

            recordProgress3.stopProgress();
            playView.onPlayEnd();


        }
    }

    /**
     * Used by applyResult to re-enable both play views once a score arrives.
     */
    private void setPlayViewsEnabled(PlayView myPlayView, PlayView playView, boolean enabled) {
        myPlayView.setMyEnable(enabled);
        playView.setMyEnable(enabled);
    }

    /**
     * Re-enables the partner play view and the record button after one view's playback completes
     * or fails.
     */
    private void setPlayAndRecordEnabled(PlayView myPlayView, RecordProgress3 recordProgress,
            boolean enabled) {
        myPlayView.setMyEnable(enabled);
        recordProgress.setClickable(enabled);
    }

    /**
     * The overall score picks the formatted label, the text colour and the background, so all
     * three agree for a given score.
     */
    final void showScore(TextView scoreView, JSONObject json) {

        int scrollTxt = InteractiveDataParser.getOverallScore(json);
        scoreView.setText(
                ResourceUtils.formatString(R.string.ssound_txt_interactive_score, scrollTxt));

        scoreView.setTextColor(InteractiveDataParser.getScoreColor(scrollTxt));
        scoreView.setBackgroundDrawable(InteractiveDataParser.getScoreBackground(scrollTxt));
    }

    /**
     * Receives the evaluation engine's events for one recording of an item.
     */
    static class RecordCallback implements XSSoundEngineHelper.XSSoundCallBack {

        /**
         * Set by onStartRecord and 0 before it, so a buffer arriving first yields an elapsed time
         * of the whole epoch and stops recording at once.
         */
        private long startTime;
        private final RolePlayPreviewDelegate owner;
        private final RolePlayEntity item;
        private final RecordProgress3 recordProgress;
        private final PlayView myPlayView;
        private final PlayView playView;
        private final BaseListAdapter.BaseViewHolder holder;
        private final TextView scoreView;

        /**
         * Holds the row's views so that results are applied to the same row that started the
         * recording.
         */
        RecordCallback(RolePlayPreviewDelegate owner,
                RolePlayEntity item,
                RecordProgress3 recordProgress,
                PlayView myPlayView,
                PlayView playView,
                BaseListAdapter.BaseViewHolder holder,
                TextView scoreView) {
            this.owner = owner;
            this.item = item;
            this.recordProgress = recordProgress;
            this.myPlayView = myPlayView;
            this.playView = playView;
            this.holder = holder;
            this.scoreView = scoreView;
        }

        @Override
        public void onResult(
                JSONObject result) {

            // The engine reports off the main thread, so the result and row are wrapped in
            // PlayCallbackAction and applied on it.
            UIThreadUtil.ensureRunOnMainThread(PlayCallbackAction.create(
                    this,
                    result,
                    item,
                    recordProgress,
                    myPlayView,
                    playView,
                    holder,
                    scoreView));
        }

        void applyResult(
                JSONObject result,
                RolePlayEntity entity,
                RecordProgress3 progress,
                PlayView myView,
                PlayView otherView,
                BaseListAdapter.BaseViewHolder holder,
                TextView scoreView) {

            // The request id and the recorded audio path are both read from the JSON text, and the
            // local record path is derived from the request id.
            String s = result.toString();
            String requestId = InteractiveDataParser.getRequestId(s);
            entity.audioUrl = InteractiveDataParser.getRecordAudioPath(s);
            entity.remark = FileUtil.getRecordPath(requestId);

            // Submitting is cleared and the record button returns to its ready state before the
            // row is refreshed, so refreshItem sees the finished state.
            entity.scoreState.setSubmitting(false);
            progress.showRecordState();
            owner.setPlayViewsEnabled(myView, otherView, true);

            TextView wordTv1 = (TextView) holder.findView(R.id.wordTv);

            Spanned wordDetailText = InteractiveDataParser.buildDetailsText(result);
            if (!TextUtils.isEmpty(wordDetailText)) {
                wordTv1.setText(wordDetailText);
            }

            // colorKey keeps the JSON text so that a later bindItem can rebuild the score display
            // from it.
            entity.scoreJson = result;
            entity.colorKey = result.toString();

            owner.showScore(scoreView, result);

            // Items with enabled false submit their single result before the refresh; items with
            // enabled true instead post the result with their sentenceId on the event bus after
            // it.
            if (!entity.enabled) {
                entity.scoreState.submitSingleItem(entity);
            }

            entity.scoreState.refreshItem(entity);
            if (entity.enabled) {
                EventBusManager.getInstance().post(
                        new EventBusManager.MessageEvent(70000109, result,
                                entity.sentenceId));
            }

        }

        @Override
        public void onReady() {

        }

        @Override
        public void onError(int i, String s) {


        }

        @Override
        public void onEnd(EvalResult audioResult) {

            UIThreadUtil.ensureRunOnMainThread(
                    RecordEndAction.create(audioResult, item, recordProgress));
        }

        /**
         * Only a non-zero code is handled here, clearing submitting and restoring the record
         * button without a score; a zero code leaves the work to onResult.
         */
        static void onRecordEnd(EvalResult result,
                RolePlayEntity entity,
                RecordProgress3 progress) {

            if (result.getCode() != 0) {
                entity.scoreState.setSubmitting(false);
                progress.showRecordState();
                entity.scoreState.refreshItem(entity);
            }
        }

        @Override
        public void onStartRecord() {

            startTime = System.currentTimeMillis();
        }

        @Override
        public void onRecordingBuffer(byte[] bytes, int i) {
            long currentTime = System.currentTimeMillis();

            long d = currentTime - startTime;


            // Recording is cut once the time since onStartRecord exceeds durationMs: for
            // durationMs 4000, a buffer at 4001 ms stops the engine. The waiting state and the
            // re-enabled play buttons then match a manual stop in toggleRecording.
            if (d > item.durationMs) {
                item.scoreState.stopRecording();
                //子线程回调
                UIThreadUtil.ensureRunOnMainThread(
                        RecordStopAction.create(
                                recordProgress));

                UIThreadUtil.ensureRunOnMainThread(() -> {
                    playView.setMyEnable(true);
                    myPlayView.setMyEnable(true);
                });
            }
        }

        @Override
        public void onRecordStop() {


        }


        @Override
        public void onUpdateVolume(int i) {

        }
    }
}
