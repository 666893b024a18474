/*
 * Toggles a role-play recording from its progress widget. Each tap either stops the presenter's
 * recording and shows the wait state, or starts the progress timer and then a recording for the
 * entity.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.View;

import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.utils.XSScreenUtils;

final class RecordClickListener implements View.OnClickListener {

    private final RecordProgress3 progress;
    private final RolePlayEntity  entity;

    private RecordClickListener(RecordProgress3 progress, RolePlayEntity entity) {
        this.progress = progress;
        this.entity = entity;
    }

    static View.OnClickListener create(RecordProgress3 progress, RolePlayEntity entity) {
        return new RecordClickListener(progress, entity);
    }

    @Override
    public void onClick(final View v) {
        //录音不能按下快速录音和放音
        if (!XSScreenUtils.isFastClick()) {
            // The widget's own isRecording state, not entity.recording, decides whether a tap
            // stops or starts.
            if (progress.isRecording()) {
                //停止录音
                entity.session.stopRecording();
                progress.stopProgress();
                progress.showWaitState();
            } else {
                //开始录音
                progress.startProgress();
                entity.session.startRecording(entity);
            }
        }
    }
}
