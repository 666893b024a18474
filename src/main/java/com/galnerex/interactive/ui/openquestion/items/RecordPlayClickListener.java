/*
 * Click handler for the play button of a voice answer row. Taps are ignored while the record
 * widget reports isRecording. Otherwise a tap toggles playback: it either stops through
 * RecordItem.resetRecord, or starts by setting the progress length from the file's duration and
 * asking the presenter to play or download the recording.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

/**
 * 播放录音
 */

final class RecordPlayClickListener implements View.OnClickListener {
    private final RecordItem owner;
    private final RecordProgress2 recordProgress;
    private final RecordProgress2 myProgress;
    private final RecordData data;

    private RecordPlayClickListener(RecordItem owner, RecordProgress2 recordProgress, RecordProgress2 myProgress, RecordData data) {
        this.owner = owner;
        this.recordProgress = recordProgress;
        this.myProgress = myProgress;
        this.data = data;
    }

    public static View.OnClickListener create(RecordItem owner, RecordProgress2 recordProgress, RecordProgress2 myProgress, RecordData data) {
        return new RecordPlayClickListener(owner, recordProgress, myProgress, data);
    }

    @Override
    public void onClick(View v) {
        // While the record widget is active, play taps do nothing, so playback cannot start during
        // a recording.
        if (!recordProgress.isRecording()) {
            // Here the play widget's own isRecording means playback is under way, so a second tap
            // stops it.
            if (myProgress.isRecording()) {
                owner.resetRecord(myProgress, data);
            } else {
                // The progress length is read from the file at recordPath before playOrDownload is
                // called.
                myProgress.setProgressTime(FileUtil.getDuration(data.recordPath));
                myProgress.setImageDrawable(owner.stopIcon);
                // Progress starts only in onPlayStarted, so the bar waits for the presenter to
                // report that playback has begun instead of starting at the tap.
                data.controller.playOrDownload(data.recordPath, new OpenQuestionPresenter.PlayCallback() {
                    @Override
                    public void onPlayStarted() {
                        myProgress.startProgress();
                    }
                });
                data.controller.notifyRecordingState(false);
                // The playing flag is set here and cleared again in resetRecord.
                data.controller.setPlaying(true);
            }
        }
    }


}
