/*
 * A composite record button: a CircleView progress ring around a container that shows either a
 * record image or a wait image. The constructor reads sizes (with dp defaults) and inflates the
 * layout into this view. The children are looked up and configured in onFinishInflate, which the
 * layout inflater calls after the control is inflated from XML; the public methods use circleView
 * and the images, so they depend on that call having happened. Progress calls go to CircleView,
 * the wait and record states switch which image is visible, and ring start/end events are passed
 * on to a ProgressCallback.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.DpUtil;
import com.example.ui.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class RecordProgress3 extends RelativeLayout {

    private CircleView circleView; //进度条
    private RelativeLayout recordContainer;
    private ImageView recordImage;
    private int recordWidth, recordHeight;
    private SimpleDraweeView waitImage;
    private int waitWidth, waitHeight;
    private Context context;
    private int containerWidth, containerHeight;
    private ProgressCallback progressCallbackListener;

    public RecordProgress3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress3);
        // getDimension returns pixels, which the cast truncates to int; without the attribute, the
        // container is 66 dp square.
        containerWidth = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_width, DpUtil.dpToPx(context, 66.0F));
        containerHeight = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_height, DpUtil.dpToPx(context, 66.0F));
        recordWidth = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_record_width, DpUtil.dpToPx(context, 27.0F));
        recordHeight = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_record_height, DpUtil.dpToPx(context, 37.0F));
        waitWidth = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_wait_width, DpUtil.dpToPx(context, 37.0F));
        waitHeight = (int) typedArray.getDimension(R.styleable.RecordProgress3_record_3_content_wait_height, DpUtil.dpToPx(context, 37.0F));
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.ssound_record_progress3, this);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passes the laid-out size to the ring, so it is drawn across the whole control.
        circleView.setWidth(getWidth());
        circleView.setHeight(getHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        circleView = (CircleView) findViewById(R.id.circleView);
        recordContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        recordImage = (ImageView) findViewById(R.id.ivRecord);
        waitImage = (SimpleDraweeView) findViewById(R.id.ivWait);

        // The wait image is loaded once here, even though it starts hidden.
        ImageLoader.getInstance().loadResourceImage(waitImage, R.drawable.ssound_ic_record_3_wait, true);

        circleView.setPaintColor(ContextCompat.getColor(context, R.color.ssound_colorAccent));
        // Applies the sizes read by the constructor to the inflated children.
        setViewSize(recordContainer, containerWidth, containerHeight);
        setViewSize(recordImage, recordWidth, recordHeight);
        setViewSize(waitImage, waitWidth, waitHeight);
        // The control starts in the record state: record image shown, wait image gone.
        setWaitVisible(false);

        // The callback field is read each time an event fires, so a listener set later is still
        // used; null drops the event.
        circleView.setmAnimationListener(new CircleView.AnimationListener() {

            @Override
            public void onStart() {
                if (progressCallbackListener != null) {
                    progressCallbackListener.onStart();
                }
            }

            @Override
            public void onEnd() {
                if (progressCallbackListener != null) {
                    progressCallbackListener.onEnd();
                }
            }
        });


    }

    /**
     * 设置view大小
     */
    private void setViewSize(View view, int w, int h) {
        // Edits the params the inflated layout already gave the view, then assigns them back so
        // the new size is laid out.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
    }

    /**
     * 是否显示等待条
     */
    private void setWaitVisible(boolean visible) {
        // The two images are always set to opposite visibility, so only one shows.
        waitImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        recordImage.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 进度回调
     */
    public void setProgressCallbackListener(ProgressCallback progressCallbackListener) {
        this.progressCallbackListener = progressCallbackListener;
    }

    /**
     * 是否正在录制
     */
    public boolean isRecording() {
        return circleView.isRunning();
    }

    /**
     * 设置进度条时间
     */
    public void setProgressTime(long progressTime) {
        circleView.setProgressTime(progressTime);
    }

    /**
     * 进度条开始
     */
    public void startProgress() {
        circleView.start();
    }

    /**
     * 进度条重置
     */
    public void stopProgress() {
        // Resets only the ring; which image is visible is unchanged.
        circleView.reset();
    }

    /**
     * Back to the starting look: progress cleared, record image shown.
     */
    public void reset() {
        // Clears the progress first, then makes sure the record image is showing.
        stopProgress();
        showRecordState();
    }

    /**
     * 显示等待视图
     */
    public void showWaitState() {
        setWaitVisible(true);
    }

    /**
     * 显示录制视图
     */
    public void showRecordState() {
        setWaitVisible(false);
    }
}
