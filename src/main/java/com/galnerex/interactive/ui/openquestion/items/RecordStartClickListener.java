/*
 * Click handler for the record button of a voice answer row. Taps are ignored while the play
 * widget reports isRecording. Otherwise a tap either stops a running recording through
 * RecordItem.stopRecording, or starts a new one. Starting deletes the previous file, creates a
 * fresh timestamped MP3 path in the recording cache directory and records into it.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.RecordProgress2;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.interactive.R;

import java.io.File;

import zty.composeaudio.Tool.Recorder.Mp3.MP3AudioRecordManager;

/**
 * 开始录音
 */

final class RecordStartClickListener implements View.OnClickListener {

    private final RecordItem owner;
    private final RecordProgress2 myProgress;
    private final RecordProgress2 recordProgress;
    private final LinearLayout layout;
    private final TextView tipView;
    private final RecordData data;

    private RecordStartClickListener(RecordItem owner, RecordProgress2 myProgress, RecordProgress2 recordProgress, LinearLayout layout, TextView tipView, RecordData data) {
        this.owner = owner;
        this.myProgress = myProgress;
        this.recordProgress = recordProgress;
        this.layout = layout;
        this.tipView = tipView;
        this.data = data;
    }

    public static View.OnClickListener create(RecordItem owner, RecordProgress2 myProgress, RecordProgress2 recordProgress, LinearLayout layout, TextView tipView, RecordData data) {
        return new RecordStartClickListener(owner, myProgress, recordProgress, layout, tipView, data);
    }

    @Override
    public void onClick(View v) {
        // The play widget is checked first, so recording cannot start or stop while playback runs.
        if (!myProgress.isRecording()) {
            if (recordProgress.isRecording()) {
                owner.stopRecording(recordProgress, layout, tipView, myProgress, data);
            } else {
                final File file=new File(data.recordPath);
                // The earlier recording is deleted before a new one starts, so re-recording does
                // not leave it behind; an empty path skips the delete.
                if(!TextUtils.isEmpty(data.recordPath)&&file!=null&&file.exists()){
                    file.delete();
                }
                recordProgress.startProgress();
                recordProgress.setImageDrawable(owner.stopIcon);
                // The new file name is the current time in milliseconds plus ".mp3". It is stored
                // in the model before recording starts, so stopRecording uploads this path.
                data.recordPath = CachePaths.getMyRecordDir() + File.separator + System.currentTimeMillis() + ".mp3";
                MP3AudioRecordManager.getInstance().startRecord(data.recordPath);
                data.controller.notifyRecordingState(false);
                // The recording flag is set here and cleared in stopRecording after the upload
                // call.
                data.controller.setRecording(true);
                // The tip shows the finish-record text until stopRecording replaces it with the
                // re-record text.
                tipView.setText(ResourceUtils.formatString(R.string.ssound_txt_finish_record));
            }
        }
    }


}
