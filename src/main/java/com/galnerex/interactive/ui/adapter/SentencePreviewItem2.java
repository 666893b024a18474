/*
 * Binds each sentence item into a list row. A row has a content text, a score badge, an evaluation
 * detail view, an original-audio control, a record control and a user-recording control. bindItem
 * fills the views from ItemData and wires click listeners from the sibling classes, which call
 * back into resetAfterRecord and applyControlState. The controls move through three states: 0
 * means all are usable, 1 means recording with only the record control usable, and 2 means none
 * are usable while a result is pending. The listener and the three tracked controls are fields
 * shared by all rows.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SentencePreviewItem2 implements ItemDelegate {
    /**
     * Receives score results and messages. While it is null, record and row taps do nothing and
     * results are not forwarded.
     */
    SentenceListener listener;

    /**
     * Hold the last original-audio view, record control and user-recording view touched by a tap,
     * possibly from another row. RecordClickListener reads them to stop that playback and to
     * refuse a new row while one is recording.
     */
    PlayView originalPlayView;
    RecordProgress3 recordProgress;
    PlayView userPlayView;

    @Override
    public void handlerWayForItem(Object data, BaseListAdapter.BaseViewHolder holder, int position) {
        ItemData itemData = (ItemData) data;

        bindItem(itemData, holder, position);
    }

    public void setListener(SentenceListener listener) {
        this.listener = listener;
    }

    //****************************************************************
    @Override
    public int getItemType(List dataList, int position) {
        // Every position gets the same row layout, whatever the data list holds.
        return R.layout.ssound_item_task_sentence_preview;
    }

    public void bindItem(final ItemData item, BaseListAdapter.BaseViewHolder holder, int position) {

        EvalDetailView evalDetailView = (EvalDetailView) holder.findView(R.id.evalDetailView);
        try {
            // item.type holds a JSON evaluation result. When it is non-empty and parses, it is
            // shown and expanded; a parse failure is only printed. An empty value also selects the
            // error tip at the end of this method.
            if (!TextUtils.isEmpty(item.type)){
                JSONObject local_result = new JSONObject(item.type);
                evalDetailView.setEvalResult(local_result);
                evalDetailView.expandDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //内容
        holder.setText2(R.id.contentTv, item.spannedContent);
        TextView contentTv = (TextView) holder.findView(R.id.contentTv);
        ViewHelper.applyTextStyle(contentTv);
        //原文播放
        final PlayView playRp = (PlayView) holder.findView(R.id.playRp);
        //录音
        final RecordProgress3 recordRp = (RecordProgress3) holder.findView(R.id.recordRp);
        //用户声音进度
        final PlayView myRp = (PlayView) holder.findView(R.id.myRp);
        TextView scoreTv = (TextView) holder.findView(R.id.scoreTv);
        scoreTv.setText(item.code);
        // The text of item.code is shown as it is, and is also converted to an int that picks the
        // badge colour and background.
        int code = XSNumberFormatUtils.stringFormatInt(item.code);
        scoreTv.setTextColor(InteractiveDataParser.getScoreColor(code));
        scoreTv.setBackgroundDrawable(InteractiveDataParser.getScoreBackground(code));

        final LinearLayout buttonLl = (LinearLayout) holder.findView(R.id.buttonLl);
        final LinearLayout parentLl = (LinearLayout) holder.findView(R.id.parentLl);
        // This visibility follows item.checked, and RecordClickListener reports it to item.detail
        // on a row tap.
        if (item.checked) {
            buttonLl.setVisibility(View.VISIBLE);
        } else {
            buttonLl.setVisibility(View.GONE);
        }
        parentLl.setOnClickListener(RecordClickListener.create(this, recordRp, item, position, buttonLl));
        //录音默认状态
        recordRp.showRecordState();
        // Each bind puts the row into state 0 with the record control in its record state,
        // whatever state these views held before.
        applyControlState(playRp, recordRp, myRp, 0);
        //原文播放时长
        long totalDuration = 0L;
        // The original play time is the sum over all option files. For example, durations of 1200
        // and 800 give 2000, and an empty options list gives 0.
        for (String option : item.options) {
            String filePath = FileUtil.getAudioPath(option);
            totalDuration += FileUtil.getDuration(filePath);
        }
        playRp.setPlayTime(totalDuration);
        //评测准备时长
        recordRp.setProgressTime(InteractiveDataParser.estimateDurationMs(item.title));
        //播放原文
        playRp.setOnClickListener(PlayOriginalClickListener.create(this, playRp, recordRp, myRp, item));
        playRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onStart() {
                item.detail.setLoadingVisible(true);
            }

            @Override
            public void onFinish() {
                item.detail.setLoadingVisible(false);
            }
        });
        //评测
        recordRp.setOnClickListener(EvalClickListener.create(this, myRp, playRp, item, recordRp, position));
        // onFinish does the same as a second tap in EvalClickListener: it calls resetAfterRecord,
        // hides both overlays and re-enables the two play views.
        recordRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onStart() {
                item.detail.setLoadingVisible(true);
                item.detail.setRecordingVisible(true);

                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
            }

            @Override
            public void onFinish() {
                resetAfterRecord(item, playRp, recordRp, myRp);

                item.detail.setLoadingVisible(false);
                item.detail.setRecordingVisible(false);

                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
            }
        });
        //我的录音: 播放, 暂停, 重播
        myRp.setProgressCallbackListener(new ProgressCallback() {
            @Override
            public void onStart() {
                item.detail.setLoadingVisible(true);
            }

            @Override
            public void onFinish() {
                item.detail.setLoadingVisible(false);
            }
        });
        myRp.setOnClickListener(UserAudioClickListener.create(this, myRp, playRp, recordRp, item));
        TextView tipErrorTv = (TextView) holder.findView(R.id.tipErrorTv);
        // An empty item.type shows the tinted error tip in place of the score badge.
        if (TextUtils.isEmpty(item.type)) {
            ResourceUtils.setTintedBackground(tipErrorTv, R.drawable.ssound_bg_shape_rectangle_full_edfaed_18, R.color.ssound_color_f6f6f6);
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
        }
    }

    void resetAfterRecord(ItemData item, PlayView playRp, RecordProgress3 recordRp, PlayView myRp) {
        // State 2 is applied before the recording stops, so no control can be tapped while the
        // record control switches to its wait state and its animation stops.
        applyControlState(playRp, recordRp, myRp, 2);
        item.detail.stopRecording();
        recordRp.showWaitState();
        recordRp.stopProgress();
    }

    //当前状态 0初始; 1录音状态; 2转换和评分状态
    void applyControlState(PlayView playRp, RecordProgress3 recordRp, PlayView myRp, int state) {
        // Only the record control's clickability tells state 1 from state 2. Any other value
        // changes nothing.
        switch (state) {
            case 0:
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            case 1:
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            case 2:
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
            default:
                break;
        }
    }

    public interface SentenceListener {
        void onScoreResult(JSONObject result, ItemData item);

        void showMessage(String message);
    }
}
