/*
 * A circular record button: an icon sized to contentWidth by contentHeight sits inside a ring that
 * fills as elapsed time approaches continuedTime. startRecording sets a wall-clock end time and
 * starts a Timer whose task runs every 20 ms. That task computes progress on a 0 to 10000 scale
 * and posts it to a Handler bound to the thread that built the view. The handler updates the ring
 * and, for the finished and cancelled states, clears recording and notifies the state listener.
 * stopRecording cancels a recording, and a click during recording does so only when executionClick
 * is set.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RecordProgress extends RelativeLayout implements View.OnClickListener {


    private int iconRes;
    private int bgColorRes;
    private int unBgColorRes;
    private int progressColor;
    /**
     * Pixel size given to both the icon and the ring, 100dp by default.
     */
    private float contentWidth;
    private float contentHeight;
    /**
     * Wall-clock deadline in ms written by startRecording and read on the timer thread.
     */
    private long endTime;
    private Timer timer;
    private ProgressTask progressTask;
    /**
     * 注：录制 圆形进度条view
     **/
    private CircleProgress circleProgress;
    private ImageView coreIcon;
    private RecordProgress.RecordStateListener stateListener;
    private RecordProgress.RecordClickListener clickListener;
    /**
     * 是否可在录制中点击中断录制
     **/
    private boolean executionClick = false;
    /**
     * true:录制中
     **/
    private boolean recording = false;
    /**
     * 是否启用
     **/
    private boolean enabled = true;
    /**
     * Recording length in ms; with 0 the first timer tick already reaches endTime and finishes at
     * once.
     */
    private long continuedTime;

    public RecordProgress(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RecordProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * @Description 初始化参数
     **/
    public void initAttributes(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress);
        iconRes = a.getResourceId(R.styleable.RecordProgress_record_icon, 0);
        bgColorRes = a.getResourceId(R.styleable.RecordProgress_record_background_color, 0);
        unBgColorRes = a.getResourceId(R.styleable.RecordProgress_record_un_background_color, 0);
        // progressColor is a resolved color, while the background fields are resource ids.
        progressColor = a.getColor(R.styleable.RecordProgress_record_progress_background_color, android.support.v4.content.ContextCompat.getColor(context,  android.R.color.white));
        contentWidth = a.getDimension(R.styleable.RecordProgress_record_conent_width, DensityUtils.dpToPx(context, 100.0F));
        contentHeight = a.getDimension(R.styleable.RecordProgress_record_conent_height, DensityUtils.dpToPx(context, 100.0F));
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.ssound_view_record_progress, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        /**
         *注：设置让icon 内容大小
         * */
        coreIcon = (ImageView) findViewById(R.id.core_icon);
        // The cast requires the inflated children to carry MarginLayoutParams.
        MarginLayoutParams layoutParams = (MarginLayoutParams) coreIcon.getLayoutParams();
        layoutParams.width = (int) contentWidth;
        layoutParams.height = (int) contentHeight;
        coreIcon.setLayoutParams(layoutParams);
        /**
         *注：设置让圆环大小
         * */
        circleProgress = (CircleProgress) findViewById(R.id.circle_progress);
        MarginLayoutParams layoutParams2 = (MarginLayoutParams) circleProgress.getLayoutParams();
        layoutParams2.width = (int) contentWidth;
        layoutParams2.height = (int) contentHeight;
        circleProgress.setLayoutParams(layoutParams2);
        /**
         * 注：最大值10000，完成颜色为progressColor，线条宽度为内容宽度的1/22
         * */
        circleProgress.setMax(10000);
        circleProgress.setFinishedStrokeColor(progressColor);
        // Example: a 220 px content width gives 10 px strokes.
        circleProgress.setFinishedStrokeWidth(contentWidth / 22);
        circleProgress.setUnfinishedStrokeWidth(contentWidth / 22);

        //logo
        coreIcon.setImageResource(iconRes);
        //背景color
        coreIcon.setBackgroundResource(bgColorRes);
        //padding
        int coreIconPadding = (int) (contentWidth / 8);
        // Example: 160 px content gives 20 px of padding on each side, shrinking the drawn icon
        // inside its background.
        coreIcon.setPadding(coreIconPadding, coreIconPadding, coreIconPadding, coreIconPadding);
        //监听
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!enabled) {
            return;
        }
        // While recording, clicks are ignored unless executionClick is set; while idle they only
        // reach the click listener, and recording starts only if that listener calls
        // startRecording.
        if (recording) {
            if (executionClick) {
                stopRecording();
            }
        } else {
            if (clickListener != null) {
                clickListener.onClick2(v);
            }
        }
    }

    /**
     * @Description 获取录制状态
     **/
    public boolean isRecording() {
        return recording;
    }

    /**
     * @Description 开始录制
     **/
    public void startRecording() {
        recording = true;
        endTime = System.currentTimeMillis() + continuedTime;
        // onStart is delivered synchronously on the caller's thread.
        startTimer();
        notifyStart();
    }

    /**
     * @Description 设置最大进度
     **/
    public void setMaxProgress(int maxProgress) {
        if (circleProgress != null) {
            circleProgress.setMax(maxProgress);
        }
    }

    /**
     * @Description 设置进度
     **/
    public void setProgress(int progress) {
        if (circleProgress != null) {
            circleProgress.setProgress(progress);
        }
    }

    /**
     * @Description 是否可在录制中点击中断录制
     **/
    public void setExecutionClick(boolean executionClick) {
        this.executionClick = executionClick;
    }

    public void setContinuedTime(long continuedTime) {
        this.continuedTime = continuedTime;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // onClick reads this field; the icon background switches between bgColorRes and
        // unBgColorRes.
        this.enabled = enabled;
        if (coreIcon != null) {
            coreIcon.setBackgroundResource(this.enabled ? bgColorRes : unBgColorRes);
        }
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean b = false;
            int progress = 0;

            // Only what 1 is handled; anything else is reported as unhandled.
            switch (msg.what) {
                case 1:
                    // arg1 is the state (2 progress, 3 finished, 4 cancelled) and arg2 the
                    // progress; finished and cancelled both reset the ring to 0, so the 10000 sent
                    // by finishRecording is not shown.
                    switch (msg.arg1) {
                        case 2: {
                            progress = msg.arg2;
                        }
                        break;

                        case 3: {//执行中完成
                            progress = 0;
                            recording = false;
                            notifyFinish();
                        }
                        break;

                        case 4: {//取消
                            progress = 0;
                            recording = false;
                            notifyCancel();
                        }
                        break;
                    }
                    setProgress(progress);
                    b = true;
                    break;
            }
            return b;
        }
    });

    /**
     * Runs on the Timer's background thread, so it only computes and posts messages, leaving view
     * updates to the handler.
     */
    private class ProgressTask extends TimerTask {

        @Override
        public void run() {
            long curtime = System.currentTimeMillis();
            if (curtime >= endTime) {
                finishRecording();
                Log.w("RecordProgress", "执行中完成");

            } else {
                // Example: continuedTime 5000 with 1000 ms left gives 1 - 1000/5000 = 0.8, so
                // progress 8000 on the 0 to 10000 scale set in onFinishInflate.
                double percent = 1 - (double) (endTime - curtime) / continuedTime;
                int progress = (int) (percent * 10000);
                sendMessage(progress, 2);

            }
        }
    }


    private void startTimer() {
        // A cancelled java.util.Timer cannot be reused, so any earlier one is stopped and a new
        // one created each start.
        stopTimer();
        Log.w("RecordProgress", "开启定时器");
        timer = new Timer();
        progressTask = new ProgressTask();
        // First tick runs at once, then every 20 ms.
        timer.schedule(progressTask, 0, 20);
    }

    public void stopTimer() {
        Log.w("RecordProgress", "关闭定时器");
        if (timer != null) {
            timer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * @Description 停止录制
     **/
    public void stopRecording() {
        // Recording is cleared and onCancel fires later, when the handler processes state 4, not
        // before this returns.
        stopTimer();
        int progress = 0;
        sendMessage(progress, 4);
    }

    /**
     * @Description 完成录制
     **/
    private void finishRecording() {
        // Called from the timer thread; the handler turns state 3 into onFinish.
        stopTimer();
        int progress = 10000;
        sendMessage(progress, 3);
    }

    private void sendMessage(int progress, int state) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message message = handler.obtainMessage();
        message.what = 1;
        message.arg2 = progress;
        message.arg1 = state;
        handler.sendMessage(message);
    }

    private void notifyStart() {
        if (stateListener != null) {
            stateListener.onStart();
        }
    }

    private void notifyCancel() {
        if (stateListener != null) {
            stateListener.onCancel();
        }
    }

    private void notifyFinish() {
        setProgress(0);
        if (stateListener != null) {
            stateListener.onFinish();
        }
    }

    public void setRecordProgressListener(RecordProgress.RecordClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * State listener for onStart, onCancel and onFinish; click events go to
     * setRecordProgressListener.
     */
    public void setRecordProgressCallback(RecordProgress.RecordStateListener listener) {
        this.stateListener = listener;
    }

    public interface RecordClickListener {
        void onClick2(View v);
    }

    /**
     * onStart comes synchronously from startRecording; onCancel and onFinish arrive through the
     * handler.
     */
    public interface RecordStateListener {
        /**
         * 注：开始
         **/
        void onStart();

        /**
         * 注：取消
         **/
        void onCancel();

        /**
         * 注：结束（完成）
         **/
        void onFinish();
    }
}
