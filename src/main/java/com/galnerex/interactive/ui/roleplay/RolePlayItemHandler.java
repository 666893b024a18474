/*
 * Binds one role-play dialogue row, choosing the learner's bubble or another speaker's bubble by
 * comparing the entity's role with the presenter's current role. For the learner's rows, scoreJson
 * and the recording and pending flags pick one of four states: recording in progress, ready to
 * record, hidden controls, or a shown score. The recording widget gets a RecordClickListener and
 * an end callback that writes entity.recording back, keeping the entity flag and the widget in
 * step across rebinds. The avatar is animated while the entity is playing.
 */
package com.galnerex.interactive.ui.roleplay;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.Space;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.RecordProgress3;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import java.util.List;

import org.json.JSONObject;

/**
 * 单个item侧重于处理UI
 */
public class RolePlayItemHandler implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object item, BaseViewHolder holder, int position) {
        RolePlayEntity entity = (RolePlayEntity) item;
        bindItem(entity, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_role_play;
    }

    /**
     * 注：View的隐藏和显示一定要调用手动完成代码，不要写进xml
     */
    public void bindItem(RolePlayEntity entity, BaseViewHolder holder, int position) {
        LogUtils.error(holder.getItemView().toString());
        View dataMe = holder.findView(R.id.id_role_play_me);
        View dataOther = holder.findView(R.id.id_role_play_other);
        // Runs before the role branch; for the learner, bindScore may later replace this plain
        // text with the scored text.
        bindContent(entity, holder);
        // Self rows show the role label on the learner side and hide the other speaker's layout,
        // and other rows do the reverse.
        if (entity.isSelfRole()) {
            //角色
            TextView tv = (TextView) holder.findView(R.id.id_interactive_role_play_me_head_tv);
            ViewHelper.applyTextStyle(tv);
            tv.setText(entity.role);
            dataMe.setVisibility(View.VISIBLE);
            dataOther.setVisibility(View.GONE);
            //录音逻辑
            FrameLayout record = (FrameLayout) holder.findView(R
                    .id.id_interactive_role_play_record_fl);
            Space space = (Space) holder.findView(R.id.id_interactive_role_play_record_space);
            RecordProgress3 progress3 = (RecordProgress3) holder.findView(R
                    .id.id_interactive_role_play_record);
            TextView scoreTv = (TextView) holder.findView(R
                    .id.id_interactive_role_play_record_score);
            JSONObject scoreJson = entity.scoreJson;
            // Highlighted rows get the role tint; a recording row overrides it below with the
            // accent tint.
            if (entity.highlighted) {
                applyMeBubbleColor(entity, holder);
            }
            // No score yet means the line still awaits a recording, so the record control is shown
            // and the score hidden.
            if (scoreJson == null) {
                scoreTv.setVisibility(View.GONE);
                progress3.setVisibility(View.VISIBLE);
                //初始化状态
                progress3.setOnClickListener(RecordClickListener.create(progress3, entity));
                long durationMs = entity.durationMs;//录音的总时长
                LogUtils.error("录音时间: " + durationMs);
                // The widget's timer runs for the estimated sentence duration and then fires
                // onProgressEnd.
                progress3.setProgressTime(durationMs);
                progress3.setProgressCallbackListener(new ProgressCallback() {

                    @Override
                    public void onProgressStart() {
                    }

                    @Override
                    public void onProgressEnd() {
                        LogUtils.error("stop record endProgress");
                        entity.recording = false;
                        progress3.showWaitState();
                    }
                });
                boolean b = entity.recording && !progress3.isRecording();
                LogUtils.error(entity.toString() + "  b:" + b + "   " + entity.recording +
                        "    " + progress3.isRecording());
                // A rebind during recording must not restart a widget that is already running, so
                // only a widget that is not yet recording is started.
                if (entity.recording) {
                    android.util.Log.e("yxw", "handleMeBgForceFill-----: " + position);
                    applyMeBubble(holder);
                    if (progress3.isRecording()) {
                        //继续录音
                        progress3.setVisibility(View.VISIBLE);
                        record.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                    } else {
                        //开始录音
                        progress3.startProgress();
                        record.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                        progress3.setVisibility(View.VISIBLE);
                    }
                } else if (entity.pending) {
                    //显示录音按钮
                    record.setVisibility(View.VISIBLE);
                    space.setVisibility(View.VISIBLE);
                    // Posted rather than called directly, so the reset to record state runs after
                    // work already queued on the view.
                    progress3.post(RecordResetTask.create(progress3));
                    progress3.setVisibility(View.VISIBLE);
                } else {
                    //其他情况都隐藏
                    record.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                }
            } else {
                //绑定分数
                record.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                scoreTv.setVisibility(View.VISIBLE);
                progress3.setVisibility(View.GONE);
                bindScore(entity, holder, scoreJson);
            }
        } else {
            TextView tv = (TextView) holder.findView(R.id.id_interactive_role_play_other_head_tv);
            ViewHelper.applyTextStyle(tv);
            tv.setText(entity.role);
            dataMe.setVisibility(View.GONE);
            dataOther.setVisibility(View.VISIBLE);
        }
        bindAvatar(entity, holder);
    }

    /**
     * Formats the overall score from scoreJson, with text color and background chosen by that
     * score, and shows the detailed text, preferring the cached contentSpanned over rebuilding it.
     */
    private void bindScore(RolePlayEntity entity, BaseViewHolder holder, JSONObject scoreJson) {
        RecordProgress3 progress3 = (RecordProgress3) holder.findView(R
                .id.id_interactive_role_play_record);
        // Returns the hidden widget to its record state so it shows that state if a later rebind
        // makes it visible again.
        progress3.showRecordState();
        progress3.setVisibility(View.GONE);

        Space space = (Space) holder.findView(R.id.id_interactive_role_play_record_space);
        space.setVisibility(View.VISIBLE);

        TextView scoreTv = (TextView) holder.findView(R
                .id.id_interactive_role_play_record_score);
        int score = InteractiveDataParser.getOverallScore(scoreJson);
        scoreTv.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_score, score));
        scoreTv.setTextColor(InteractiveDataParser.getScoreColor(score));
        scoreTv.setBackgroundDrawable(InteractiveDataParser.getScoreBackground(score));
        scoreTv.setVisibility(View.VISIBLE);

        TextView contentTv = (TextView) holder.findView(R.id.id_interactive_role_play_me_content_tv);
        ViewHelper.applyTextStyle(contentTv);
        if (entity.contentSpanned != null) {
            contentTv.setText(entity.contentSpanned);
        } else {
            Spanned contentStr = InteractiveDataParser.buildDetailsText(scoreJson);
            // An empty build leaves the plain sentence text from bindContent in place.
            if (!TextUtils.isEmpty(contentStr)) {
                contentTv.setText(contentStr);
            }
        }
    }

    //显示句子内容
    private void bindContent(RolePlayEntity entity, BaseViewHolder holder) {
        // Learner and other-speaker rows use separate text views, matching the visible bubble.
        TextView tv;
        if (entity.isSelfRole()) {
            tv = (TextView) holder.findView(R.id.id_interactive_role_play_me_content_tv);
        } else {
            tv = (TextView) holder.findView(R.id.id_interactive_role_play_other_content_tv);
        }
        ViewHelper.applyTextStyle(tv);
        if (!entity.playing && entity.recording) {
        }
        tv.setText(entity.sentenceText);
    }

    /**
     * 给bubble着色
     */
    private void applyMeBubble(BaseViewHolder holder) {
        // The accent tint marks the bubble of the line being recorded.
        View findView = holder.findView(R.id.id_interactive_role_play_me_content_ll);
        Drawable bg = ResourceUtils.getDrawable(R.drawable
                .ssound_ic_bg_9_msg_right_empty);
        ResourceUtils.tintDrawable(bg, R.color.ssound_colorAccent);
        ResourceUtils.setBackgroundCompat(findView, bg);
    }

    /**
     * 给气泡设置颜色
     */
    private void applyMeBubbleColor(RolePlayEntity entity, BaseViewHolder holder) {
        View bubbleView = holder.findView(R.id.id_interactive_role_play_me_content_ll);
        Drawable bg = ResourceUtils.getDrawable(R.drawable
                .ssound_ic_bg_9_msg_right_empty);
        // A non-empty colorKey selects the role tint; otherwise the ssound_color_cccccc tint is
        // used.
        if (!TextUtils.isEmpty(entity.colorKey)) {
            ResourceUtils.tintDrawable(bg, R.color.ssound_color_role_9_bg);
        } else {
            ResourceUtils.tintDrawable(bg, R.color.ssound_color_cccccc);
        }
        ResourceUtils.setBackgroundCompat(bubbleView, bg);
    }

    /**
     * 显示播放动画
     */
    private void bindAvatar(RolePlayEntity entity, BaseViewHolder holder) {
        SimpleDraweeView view;
        // Learner and other rows each have their own avatar view.
        if (entity.isSelfRole()) {
            view = (SimpleDraweeView) holder.findView(R.id.id_interactive_role_play_me_playing_sdv);
        } else {
            view = (SimpleDraweeView) holder.findView(R.id.id_interactive_role_play_playing_sdv);
        }
        // Playing loads the animated playing resource through ImageLoader; otherwise the static
        // head image is restored, so a reused view stops animating.
        if (entity.playing) {
            ImageLoader.getInstance().loadResourceImage(view, R
                    .drawable.ssound_ic_interactive_playing, true);
        } else {
            view.setImageResource(R.drawable.ssound_ic_bg_msg_head);
        }
    }
}
