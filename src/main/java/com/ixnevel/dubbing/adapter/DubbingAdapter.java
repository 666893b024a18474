/*
 * Binds two kinds of rows into the vertical LinearLayout rows built by DubbingBaseAdapter: video
 * entries show a title and a free or VIP tag, subtitle entries show their text, optional
 * translation and score plus three buttons. convert picks the kind per item by instanceof, so one
 * adapter serves either list. Taps go to two listeners set by the screen, and each accepted tap
 * stores the line's RecordProgress for getRecordProgress. Whether a tap acts depends on
 * playEnabled and the entity's flags at the moment of the tap, while button colours show those
 * values as of the last bind.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress;
import com.ixnevel.resource.R;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;

import java.util.List;

/**
 * 配音列表：视频列表（DubbingVideoData：标题与免费 / VIP）或一段视频的逐句字幕
 * （VideoLetterEntity：英文、中文、得分，以及“原音”“录音”“我的录音”三个按钮）。
 * 行数据的类型由传入的列表决定。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DubbingAdapter extends DubbingBaseAdapter {

    /**
     * 点字幕：播放这一句
     */
    public interface OnSubtitleClickListener {
        void onClick(RecordProgress progress, View view, VideoLetterEntity entity, int position);
    }

    /**
     * 点按钮：type 1 原音播放，2 录音评测，3 播放我的录音；view 为这一行的录音进度视图
     */
    public interface OnRecordClickListener {
        void onClick(int type, View view, VideoLetterEntity entity, int position);
    }

    private static final int COLOR_ENABLED = Color.parseColor("#2FB4F9");
    private static final int COLOR_DISABLED = Color.parseColor("#C2C2C2");

    /**
     * false while a line plays or records; the buttons do nothing then
     */
    public boolean playEnabled = true;
    // Only 0 routes taps on the English text to the subtitle listener.
    private int mClickMode;
    private OnSubtitleClickListener mSubtitleClickListener;
    private OnRecordClickListener mRecordClickListener;
    // Set on every accepted tap, from either listener path, and kept until the next one; null
    // before the first tap.
    private RecordProgress mLastRecordProgress;

    public DubbingAdapter(Context context, List<?> data) {
        super(context, data);
    }

    /**
     * The rows, typed as the list given (VideoLetterEntity or DubbingVideoData).
     */
    @Override
    public List getData() {
        return mData;
    }

    /**
     * 0: a tap on a line plays it; any other mode leaves the taps to the buttons.
     */
    public void setClickMode(int clickMode) {
        this.mClickMode = clickMode;
    }

    /**
     * Only the flag: the screen may call this from the engine's thread, and it refreshes the rows
     * itself (notifyItemChanged / notifyDataSetChanged on the main thread).
     */
    public void setPlayEnabled(boolean enabled) {
        this.playEnabled = enabled;
    }

    public void setOnSubtitleClickListener(OnSubtitleClickListener listener) {
        this.mSubtitleClickListener = listener;
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.mRecordClickListener = listener;
    }

    /**
     * The record progress view of the line tapped last.
     */
    public RecordProgress getRecordProgress() {
        return mLastRecordProgress;
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, Object item) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Holders are reused, so all views from an earlier binding are removed before new ones are
        // added.
        row.removeAllViews();
        if (item instanceof DubbingVideoData) {
            DubbingVideoData video = (DubbingVideoData) item;
            row.addView(text(video.title, 16, Color.parseColor("#333333")));
            row.addView(text(video.free == 1 ? "免费" : "VIP", 12,
                    video.free == 1 ? COLOR_ENABLED : Color.parseColor("#F6A623")));
        } else if (item instanceof VideoLetterEntity) {
            // Items of any other type leave the row empty.
            bindLetter(holder, row, (VideoLetterEntity) item);
        }
    }

    private void bindLetter(final RecyclerView.ViewHolder holder, LinearLayout row, final VideoLetterEntity entity) {
        TextView english = text(entity.engText, 16, Color.parseColor("#333333"));
        row.addView(english);
        if (!TextUtils.isEmpty(entity.chText)) {
            row.addView(text(entity.chText, 13, Color.parseColor("#999999")));
        }
        if (entity.isEvaluation && !TextUtils.isEmpty(entity.overall)) {
            row.addView(text(entity.overall + "分", 14, COLOR_ENABLED));
        }
        LinearLayout buttons = new LinearLayout(mContext);
        // inflated, so the ring and icon inside it are built; the ring runs for the line's span
        final RecordProgress progress = (RecordProgress) LayoutInflater.from(mContext)
                .inflate(R.layout.ssound_view_dubbing_record, buttons, false);
        // A negative span, end before begin, is clamped to 0, e.g. begin 1500 and end 1200 give 0.
        progress.setContinuedTime(Math.max(0, entity.endTime - entity.beginTime));
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        // The colour is fixed at bind time from the flag and playEnabled; the click handlers check
        // the flags again when tapped.
        TextView play = button("原音", entity.isPlayClick);
        TextView myPlay = button("我的录音", entity.isMyPlay);
        buttons.addView(play);
        buttons.addView(progress, new LinearLayout.LayoutParams(dp(48), dp(48)));
        buttons.addView(myPlay);
        row.addView(buttons);
        english.setOnClickListener(v -> {
            // All three conditions are read at tap time, so changing mode, playEnabled or the
            // listener takes effect without rebinding.
            if (mClickMode == 0 && playEnabled && mSubtitleClickListener != null) {
                mLastRecordProgress = progress;
                mSubtitleClickListener.onClick(progress, v, entity, position(holder));
            }
        });
        play.setOnClickListener(v -> {
            if (entity.isPlayClick) {
                onButton(1, progress, entity, holder);
            }
        });
        progress.setOnClickListener(v -> {
            // The centre ring is itself the record button; its gate is isRecordPlayClick, separate
            // from the two text buttons' flags.
            if (entity.isRecordPlayClick) {
                onButton(2, progress, entity, holder);
            }
        });
        myPlay.setOnClickListener(v -> {
            if (entity.isMyPlay) {
                onButton(3, progress, entity, holder);
            }
        });
    }

    private void onButton(int type, RecordProgress progress, VideoLetterEntity entity, RecyclerView.ViewHolder holder) {
        // Checked here rather than in each handler, so all three buttons share the same
        // playEnabled and listener gate.
        if (!playEnabled || mRecordClickListener == null) {
            return;
        }
        mLastRecordProgress = progress;
        mRecordClickListener.onClick(type, progress, entity, position(holder));
    }

    private int position(RecyclerView.ViewHolder holder) {
        // An adapter position, so with a header view present it is one more than the item's index
        // in getData; it is RecyclerView.NO_POSITION (-1) for a holder no longer bound to a row.
        return holder.getAdapterPosition();
    }

    private TextView button(String label, boolean enabled) {
        // A button is grey when either its own flag or playEnabled is false at bind time.
        TextView view = text(label, 14, enabled && playEnabled ? COLOR_ENABLED : COLOR_DISABLED);
        view.setPadding(dp(12), dp(8), dp(12), dp(8));
        return view;
    }
}
