/*
 * Binds the voice answer row, which has two progress widgets: a record button and a play button. A
 * first tap on the record button starts an MP3 recording; a second tap, or the end of its
 * progress, stops it. The play button plays the recording and resets either on a second tap or
 * when its progress ends. stopRecording and resetRecord are where those flows end, and they keep
 * the presenter's recording and playing flags in step with the widgets.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.interactive.R;

import java.util.List;

import zty.composeaudio.Tool.Recorder.Mp3.MP3AudioRecordManager;

public class RecordItem implements ItemDelegate {

    /**
     * Icons are loaded and tinted once per delegate and shared by every bound row; the two click
     * listeners read stopIcon directly.
     */
    private Drawable startRecordIcon;
    private Drawable playIcon;
    Drawable stopIcon;

    public RecordItem() {
        int colorId = R.color.ssound_colorPrimary;
        playIcon = ResourceUtils.getDrawable(R.drawable.ssound_ic_open_question_play_record);
        ResourceUtils.tintDrawable(playIcon, colorId);
        startRecordIcon = ResourceUtils.getDrawable(R.drawable.ssound_ic_open_question_start_record);
        ResourceUtils.tintDrawable(startRecordIcon, colorId);
        stopIcon = ResourceUtils.getDrawable(R.drawable.ssound_ic_open_question_stop);
        ResourceUtils.tintDrawable(stopIcon, colorId);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_record;
    }

    public void bindView(final RecordData t, BaseListAdapter.BaseViewHolder holder, int position) {
        final LinearLayout myLl = holder.fv(R.id.MyLl);
        final RecordProgress2 myRp = holder.fv(R.id.myRp);
        final LinearLayout recordLl = holder.fv(R.id.recordLl);
        final RecordProgress2 recordRp = holder.fv(R.id.recordRp);
        final TextView recordTipTv = holder.fv(R.id.recordTipTv);
        // Icons are reset on every bind, so a recycled holder never keeps the stop icon from an
        // earlier row.
        recordRp.setImageDrawable(startRecordIcon);
        myRp.setImageDrawable(playIcon);
        // A non-empty recordPath counts as recorded without checking the file. It switches the tip
        // to the re-record text and shows the play area.
        boolean isRecord = !TextUtils.isEmpty(t.recordPath);
        updateTip(myLl, recordTipTv, isRecord);
        // The scaled duration caps the recording. For example, 60 becomes 60000, and when the
        // progress reaches it onProgressEnd calls stopRecording exactly as a second tap would.
        recordRp.setProgressTime(t.duration * 1000);
        recordRp.setOnClickListener(RecordStartClickListener.create(this, myRp, recordRp, myLl, recordTipTv, t));
        recordRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {

            }

            @Override
            public void onProgressEnd() {
                stopRecording(recordRp, myLl, recordTipTv, myRp, t);

            }
        });
        myRp.setOnClickListener(RecordPlayClickListener.create(this, recordRp, myRp, t));
        myRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onProgressStart() {

            }

            @Override
            public void onProgressEnd() {
                // When playback progress ends, the play button is reset the same way a second tap
                // resets it.
                resetRecord(myRp, t);
            }
        });
    }



    /**
     * 重置播放状态
     */
    final void resetRecord(RecordProgress2 myRp, RecordData t) {
        // notifyRecordingState is called with false when playback or recording starts, and with
        // true here and in stopRecording.
        myRp.resetProgress();
        myRp.setImageDrawable(playIcon);
        t.controller.stopPlayback();
        t.controller.notifyRecordingState(true);
        t.controller.setPlaying(false);
    }

    /**
     * 停止录音
     */
    final void stopRecording(RecordProgress2 recordRp, LinearLayout myLl, TextView recordTipTv, RecordProgress2 myRp, RecordData t) {
        // The widget and icon are reset and the recorder is stopped before uploadAnswer receives
        // the path.
        recordRp.resetProgress();
        recordRp.setImageDrawable(startRecordIcon);
        MP3AudioRecordManager.getInstance().stopRecord();
        updateTip(myLl, recordTipTv, true);
        t.controller.notifyRecordingState(true);
        t.controller.uploadAnswer(t.hint, t.recordPath);
        // The recording flag is cleared only after uploadAnswer has been called.
        t.controller.setRecording(false);
        // Uses the same fixed event code that the text row posts after each edit.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000106));
    }

    private void updateTip(LinearLayout myLl, TextView recordTipTv, boolean isRecord) {
        // With no recording, the play area is hidden completely.
        myLl.setVisibility(isRecord ? View.VISIBLE : View.GONE);
        String text = isRecord ? ResourceUtils.formatString(R.string.ssound_txt_again_record)
                : ResourceUtils.formatString(R.string.ssound_txt_start_record);
        recordTipTv.setText(text);
    }

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The adapter passes items as Object; this cast requires that the delegate is only given
        // RecordData.
        bindView((RecordData) item,holder,position);
    }
}
