/*
 * Main-thread action that puts one record button into its waiting state after RecordCallback stops
 * recording at the item's duration limit.
 */
package com.galnerex.interactive.ui.roleplay;

import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class RecordStopAction implements UIThreadUtil.OnMainAction {

    private final RecordProgress3 progress;

    private RecordStopAction(RecordProgress3 progress) {
        this.progress = progress;
    }

    public static UIThreadUtil.OnMainAction create(RecordProgress3 progress) {

        return new RecordStopAction(progress);
    }

    @Override
    public void action() {

        this.progress.showWaitState();
    }
}
