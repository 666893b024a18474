/*
 * Carries the controls and the evaluation end result captured from one recording so they can be
 * handed over on the main thread. When UIThreadUtil runs action(), all five values go unchanged to
 * DictationHost.onEvalEnd.
 */
package com.galnerex.interactive.ui.adapter;

import com.engine.EvalResult;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class DictationRecordAction implements UIThreadUtil.OnMainAction {
    private final DictationHost owner;
    private final PlayView playView;
    private final RecordProgress3 recordProgress;
    private final PlayView myPlayView;
    /**
     * End result of the evaluation, passed through as received; no null check is done here.
     */
    private final EvalResult endInfo;

    private DictationRecordAction(DictationHost owner, PlayView playView, RecordProgress3 recordProgress,
                                  PlayView myPlayView, EvalResult endInfo) {
        this.owner = owner;
        this.playView = playView;
        this.recordProgress = recordProgress;
        this.myPlayView = myPlayView;
        this.endInfo = endInfo;
    }

    public static UIThreadUtil.OnMainAction create(DictationHost owner, PlayView playView, RecordProgress3 recordProgress,
                                                   PlayView myPlayView, EvalResult endInfo) {
        return new DictationRecordAction(owner, playView, recordProgress, myPlayView, endInfo);
    }

    @Override
    public void action() {
        DictationHost.onEvalEnd(owner, playView, recordProgress, myPlayView, endInfo);
    }
}
