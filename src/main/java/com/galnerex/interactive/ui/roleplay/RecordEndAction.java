/*
 * Main-thread action that carries the engine's end-of-recording result with its item and record
 * button; RecordCallback.onEnd creates it and runs it through UIThreadUtil. When run it calls
 * RecordCallback.onRecordEnd, which resets the row only on a non-zero result code.
 */
package com.galnerex.interactive.ui.roleplay;

import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.utils.UIThreadUtil;

import com.engine.EvalResult;

final class RecordEndAction implements UIThreadUtil.OnMainAction {

    private final EvalResult audioResult;
    private final RolePlayEntity item;
    private final RecordProgress3 progress;

    private RecordEndAction(EvalResult audioResult,
            RolePlayEntity item,
            RecordProgress3 progress) {
        this.audioResult = audioResult;
        this.item = item;
        this.progress = progress;
    }

    public static UIThreadUtil.OnMainAction create(EvalResult audioResult,
            RolePlayEntity item,
            RecordProgress3 progress) {

        return new RecordEndAction(audioResult, item, progress);
    }

    @Override
    public void action() {

        RolePlayPreviewDelegate.RecordCallback.onRecordEnd(this.audioResult,
                this.item,
                this.progress);
    }
}
