/*
 * Runnable that returns a progress widget to its record state; RolePlayItemHandler posts it so the
 * reset runs from the widget's message queue.
 */
package com.galnerex.interactive.ui.roleplay;

import com.example.ui.widget.RecordProgress3;

/**
 * 重置为准备状态
 */
final class RecordResetTask implements Runnable {
    private final RecordProgress3 progress;

    private RecordResetTask(RecordProgress3 progress) {
        this.progress = progress;
    }

    static Runnable create(RecordProgress3 progress) {
        return new RecordResetTask(progress);
    }

    @Override
    public void run() {
        progress.showRecordState();
    }
}
