/*
 * Receives sound-engine callbacks for one sentence row's recording. Two of them, onResult and
 * onEnd, become UI updates on the main thread. EvalClickListener creates one per recording and
 * passes in the row's owner, original-audio view, record control, user-recording view and item.
 * onResult returns the controls to state 0 and passes the JSON result, with the item, to the
 * owner's listener. onEnd posts a DictationRecordAction built from the same views and the
 * EvalResult.
 */
package com.galnerex.interactive.ui.adapter;

import com.engine.EvalResult;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

class DictationHost implements XSSoundEngineHelper.XSSoundCallBack {
    private final SentencePreviewItem2 owner;
    private final PlayView secondPlayView;
    private final RecordProgress3 progress;
    private final PlayView playView;
    private final ItemData item;

    DictationHost(SentencePreviewItem2 owner,
                  PlayView secondPlayView,
                  RecordProgress3 progress,
                  PlayView playView,
                  ItemData item) {
        this.owner = owner;
        this.secondPlayView = secondPlayView;
        this.progress = progress;
        this.playView = playView;
        this.item = item;
    }

    /**
     * The start, stop, buffer, ready, error and volume callbacks are left empty, so the row's
     * control state changes only in onResult, onEnd and onEvalEnd.
     */
    @Override
    public void onStartRecord() {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int i) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onResult(final JSONObject result) {

        // State 0 re-enables the play views and the record control, which resetAfterRecord
        // disabled with state 2. The listener is read from the owner at call time, so a null
        // listener only skips the forwarding.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                owner.applyControlState(secondPlayView, progress, playView, 0);
                if (owner.listener != null) {
                    owner.listener.onScoreResult(result, item);
                }
            }
        });
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onUpdateVolume(int volum) {

    }

    @Override
    public void onEnd(EvalResult evalResult) {

        UIThreadUtil.ensureRunOnMainThread(DictationRecordAction.create(this, secondPlayView, progress, playView, evalResult));
    }

    // Runs on the main thread once the evaluation has ended
    static void onEvalEnd(DictationHost host,
                          PlayView secondPlayView,
                          RecordProgress3 progress,
                          PlayView playView,
                          EvalResult evalResult) {
        host.owner.applyControlState(secondPlayView, progress, playView, 0);
        // A non-zero code puts the record control back into its record state. A zero code leaves
        // its current display alone.
        if (evalResult.getCode() != 0) {
            progress.showRecordState();
        }
    }
}
