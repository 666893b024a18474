/*
 * A composite record button: a CircleView progress ring, an icon ImageView, and a LinearLayout row
 * of coloured dots that can take the icon's place. The constructor reads the styled attributes
 * first and then inflates the layout. It then calls onFinishInflate, which finds the children,
 * sizes the icon and the dot row to the same content size, builds the dots, passes ring start/end
 * events on to a ProgressCallback, and creates a repeating ValueAnimator. startProgress,
 * resetProgress and their aliases forward the ring's progress to CircleView. While the animator
 * runs, its listener shows the dots instead of the icon and shifts their colours one dot on each
 * repeat; ending it restores the icon. When autoCancel is set, detaching from the window resets
 * the ring and ends the animator.
 */
package com.example.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.callback.ProgressCallback;
import com.example.ui.util.DpUtil;
import com.example.ui.util.ResourceUtils;

/**
 * 录制控件
 * 带动画效果
 */
public class RecordProgress2 extends RelativeLayout {

    public static final String TAG = RecordProgress2.class.getSimpleName();
    /**
     * 圆圈数量
     */
    private int circleCount = 3;
    /**
     * Kept so setupCircleViews can create the dot Views.
     */
    private Context context;
    private LinearLayout circleLayout; //小圆点视图
    private ImageView imageView; //按钮图标
    private CircleView circleView; //进度条
    /**
     * 圆圈大小
     */
    private float contentWidth, contentHeight;
    /**
     * 关于属性编辑的三张圆点的颜色
     */
    private int circleColor1, circleColor2, circleColor3;
    /**
     * 动画执行步骤，主要为了设置颜色变化
     */
    private int animationStep = 1;
    /**
     * 正常状态时的图片
     */
    private int normalImageRes;
    /**
     * 非正常状态时的图片
     */
    private int unNormalImageRes;
    /**
     * There is a single listener, which the CircleView hooks read each time an event fires, so a
     * listener set after setup still takes effect; null stops the forwarding.
     */
    private ProgressCallback progressCallbackListener;
    /**
     * Created once in setupAnimator. cancelAnimator dereferences it, so it depends on
     * onFinishInflate having run, which the constructor guarantees.
     */
    private ValueAnimator progressAnimator;
    /**
     * 进度圆圈背景颜色
     */
    private int backgroundCircleColor;
    /**
     * 脱离窗口的时候是否重置进度并停止动画
     */
    private boolean autoCancel = true;

    public RecordProgress2(Context context) {
        this(context, null);
    }

    public RecordProgress2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgress2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The attributes must be read before the inflate and onFinishInflate calls below, because
        // that setup uses the colours, images and content size read here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress2);
        // A missing image attribute yields 0, and setBackgroundResource(0) leaves the icon with no
        // background.
        normalImageRes = typedArray.getResourceId(R.styleable.RecordProgress2_record_normal_image, 0);
        unNormalImageRes = typedArray.getResourceId(R.styleable.RecordProgress2_record_un_normal_image, 0);
        backgroundCircleColor = typedArray.getColor(R.styleable.RecordProgress2_record_background_circle_color, ContextCompat.getColor(context, R.color.ssound_color_record));
        circleColor1 = typedArray.getColor(R.styleable.RecordProgress2_record_circle_0, Color.parseColor("#F9CDCD"));
        circleColor2 = typedArray.getColor(R.styleable.RecordProgress2_record_circle_1, Color.parseColor("#F7BABA"));
        circleColor3 = typedArray.getColor(R.styleable.RecordProgress2_record_circle_2, Color.parseColor("#F5A8A8"));
        // getDimension returns pixels as a float; the sizes are truncated to int only when they
        // are applied to layout params.
        contentWidth = typedArray.getDimension(R.styleable.RecordProgress2_record_content_width, DpUtil.dpToPx(context, 100.0F));
        contentHeight = typedArray.getDimension(R.styleable.RecordProgress2_record_content_height, DpUtil.dpToPx(context, 100.0F));
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.ssound_record_progress2, this);
        onFinishInflate();
    }

    /**
     * 脱离窗口时是否自动取消
     */
    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow() called");
        super.onDetachedFromWindow();
        // Ending the animator, if it is running, goes through its end listener, so the dots are
        // hidden and the icon and clicks come back along with the reset ring.
        if (autoCancel) {
            resetProgress();
            cancelAnimator();
        }
    }

    /**
     * Child lookup, sizing, the listener and the animator are all set up only here. The constructor
     * calls this once, so a control created in code is set up too; a later call does nothing more.
     */
    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate() called");
        super.onFinishInflate();
        if (circleView != null) return;
        circleView = (CircleView) findViewById(R.id.circleView);
        imageView = (ImageView) findViewById(R.id.imageIv);
        circleLayout = (LinearLayout) findViewById(R.id.circleLl);
        // The dots stay hidden until the animator's start hook shows them.
        circleLayout.setVisibility(View.GONE);

        // The same backgroundCircleColor paints the ring and, below, the dot row's background.
        circleView.setPaintColor(backgroundCircleColor);
        setImageResouce(ImageState.NORMAL);
        // The icon and the dot row are both given contentWidth × contentHeight, so swapping one
        // for the other leaves the area they fill unchanged.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (int) contentWidth;
        layoutParams.height = (int) contentHeight;
        imageView.setLayoutParams(layoutParams);

        ResourceUtils.setShapeBackground(circleLayout, backgroundCircleColor);
        setupCircleViews();
        ViewGroup.LayoutParams ll_params = circleLayout.getLayoutParams();
        ll_params.width = (int) contentWidth;
        ll_params.height = (int) contentHeight;
        circleLayout.setLayoutParams(ll_params);
        setupCircleListener();
        setupAnimator();
    }

    /**
     * 设置进度条扫过的角度
     */
    public void setSweepAngle(int degree) {
        if (circleView != null)
            circleView.setSweepAngle(degree);
    }

    private void setupCircleListener() {
        // Bridges CircleView's own listener to ProgressCallback, so callers never touch CircleView
        // directly.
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
     * 是否正在录制
     */
    public boolean isRecording() {
        // Reports only the ring's state; the dot animator is not considered.
        return circleView.isRunning();
    }

    private void setupAnimator() {
        // No update listener reads the animated values. The animator serves only as a 200 ms tick
        // that repeats without end, and its repeat events drive the colour shift.
        progressAnimator = ValueAnimator.ofInt(30);
        progressAnimator.setDuration(200); //每次播放的时间
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE); //设置无限播放
        progressAnimator.setRepeatMode(ValueAnimator.RESTART); //设置连续播放
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画结束
                circleLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                RecordProgress2.this.setClickable(true);
                // Resetting to 1 here and on start means every run begins from the order in which
                // setupCircleViews coloured the dots.
                animationStep = 1;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Trace from step 1 (colours 1,2,3 on dots 0,1,2). The first repeat gives step 2,
                // so 2%3=2 gives 3,1,2. The next gives 3%3=0, which gives 2,3,1. The third gives
                // 4%3=1, back to 1,2,3. Each colour moves one dot to the right every 200 ms, and a
                // full cycle takes 600 ms.
                animationStep = animationStep + 1;
                int circle1Color = 0, circle2Color = 0, circle3Color = 0;
                switch (animationStep % 3) {
                    case 0:
                        circle1Color = circleColor2;
                        circle2Color = circleColor3;
                        circle3Color = circleColor1;
                        break;
                    case 1:
                        circle1Color = circleColor1;
                        circle2Color = circleColor2;
                        circle3Color = circleColor3;
                        break;
                    case 2:
                        circle1Color = circleColor3;
                        circle2Color = circleColor1;
                        circle3Color = circleColor2;
                        break;
                    default:

                        break;
                }

                // Colours are assigned by child index; a child beyond index 2 keeps colour 0.
                for (int i = 0; i < circleLayout.getChildCount(); i++) {
                    View view = circleLayout.getChildAt(i);
                    int color = 0;
                    switch (i) {
                        case 0:
                            color = circle1Color;
                            break;
                        case 1:
                            color = circle2Color;
                            break;
                        case 2:
                            color = circle3Color;
                            break;
                        default:

                            break;
                    }
                    ResourceUtils.setShapeBackground(view, color);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Starting swaps the icon for the dots and turns off clicks until the end hook
                // turns them back on.
                circleLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                RecordProgress2.this.setClickable(false);
                animationStep = 1;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Passes the actual size to the ring on every layout pass, so it is drawn across the
        // control's current bounds.
        circleView.setWidth(getWidth());
        circleView.setHeight(getHeight());
    }

    /**
     * 设置进度条时间
     */
    public void setProgressTime(long progressTime) {
        circleView.setProgressTime(progressTime);
    }

    public void startProgress() {
        circleView.start();
    }

    public void resetProgress() {
        circleView.reset();
    }

    /** Whether the progress runs (same as isRecording). */
    public boolean isRunning() {
        return isRecording();
    }

    /** Starts the progress (same as startProgress). */
    public void start() {
        startProgress();
    }

    /** Stops and clears the progress (same as resetProgress). */
    public void stop() {
        resetProgress();
    }

    /**
     * 动态添加圆圈
     */
    private void setupCircleViews() {
        // Guards against a call made before the dot row has been found.
        if (circleLayout == null) return;
        // Clearing first means a rebuild replaces the dots instead of appending to them.
        circleLayout.removeAllViews();
        // The width is split into 18 units. Example with contentWidth 300 px: unit 16, dot 56
        // (16×3.5), outer edge 28 (16×1.8), gap (300−224)/4 = 19. The row then sums to 28+56+19 +
        // 19+56+19 + 19+56+28 = 300.
        int oneweight = (int) (contentWidth / 18); //根据总在占比将圆点宽度拆分，总共有 18 份
        int circleDotW = (int) (oneweight * 3.5); //每个小圆点的宽度
        int circleDotWlast = (int) (oneweight * 1.8); //最边上的小圆点外侧的间隔宽度
        for (int i = 0; i < circleCount; i++) { //添加
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleDotW, circleDotW); //圆点宽高
            int right = 0, left = 0;
            if (i == 0) {
                left = circleDotWlast;
                // The space left after 14 units is split into four equal half-gaps: right of dot
                // 0, both sides of dot 1, and left of dot 2.
                right = (int) ((contentWidth - (oneweight * 14)) / 4.0F);
            } else if (i == 1) {
                left = (int) ((contentWidth - (oneweight * 14)) / 4.0F);
                right = (int) ((contentWidth - (oneweight * 14)) / 4.0F);
            } else if (i == 2) {
                left = (int) ((contentWidth - (oneweight * 14)) / 4.0F);
                right = circleDotWlast;
            }
            // Only horizontal margins are set; the height comes from the square dot size.
            params.setMargins(left, 0, right, 0);
            view.setLayoutParams(params);
            int color = 0;
            switch (i) {
                case 0:
                    color = circleColor1;
                    break;
                case 1:
                    color = circleColor2;
                    break;
                case 2:
                    color = circleColor3;
                    break;
                default:

                    break;
            }
            // Gives the dots the unshifted colour order that step 1 of the animator expects.
            ResourceUtils.setShapeBackground(view, color);
            circleLayout.addView(view);
        }
    }

    public void cancelAnimator() {
        // end() jumps a running animator to its end, so the end hook fires and restores the icon
        // and clickability.
        progressAnimator.end();
    }

    /**
     * 切换按钮状态
     */
    public void setImageResouce(ImageState state) {
        // Switching on a null state throws a NullPointerException, so a state must always be
        // passed.
        switch (state) {
            case NORMAL:
                setImageResource(normalImageRes);
                break;
            case UNNORMAL:
                setImageResource(unNormalImageRes);
                break;
            default:

                break;
        }
    }

    private void setImageResource(int imageResId) {
        // The image is set as the background, so it is stretched to the icon's contentWidth ×
        // contentHeight size.
        imageView.setBackgroundResource(imageResId);
    }

    public void setImageDrawable(Drawable drawable) {
        // Replaces the icon directly and bypasses the two attribute images; the next
        // setImageResouce call replaces it again.
        imageView.setBackgroundDrawable(drawable);
    }

    public enum ImageState {
        NORMAL, UNNORMAL
    }

    public void setProgressCallbackListener(ProgressCallback progressCallbackListener) {
        this.progressCallbackListener = progressCallbackListener;
    }
}
