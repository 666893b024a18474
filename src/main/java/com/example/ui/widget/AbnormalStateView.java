/*
 * Wraps one child declared in XML and switches between showing that content, a loading indicator
 * and an error view. onFinishInflate takes the first child as the content, inflates the state
 * layout into the same frame and starts in the loading state. setState then changes visibility and
 * runs fade animations. onFinishInflate must run before setState or setErrorOnClickListener is
 * called, because both use the views it looks up.
 */
package com.example.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.example.ui.R;

/**
 * 网络错误，进度出错
 */
public class AbnormalStateView extends FrameLayout {

    private View rootView;
    private View contentView;
    private View errorView;
    private View progressView;
    private Context context;

    public AbnormalStateView(Context context) {
        super(context);
        this.context = context;
    }

    public AbnormalStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AbnormalStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onFinishInflate() {

        super.onFinishInflate();

        // The content must be the first child declared in XML. It is read before the state layout
        // is inflated, because inflating appends more children; index 0 stays the content. With no
        // declared child, getChildAt(0) returns null.
        contentView = getChildAt(0);

        // Passing this as the root attaches the inflated views directly to the frame, so the
        // findViewById calls below find them.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.ssound_view_abnormal, this);
        errorView = findViewById(R.id.load_error);
        progressView = findViewById(R.id.progress);

        // This starting state matches setState(2).
        contentView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
    }

    public void setErrorOnClickListener(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    /**
     * 设置状态
     *
     * @param state 1 显示内容
     *              2 显示加载中
     *              3 显示错误
     */
    public void setState(int state) {
        // Each case sets the final visibility at once and then fades the shown view in and the
        // others out. Any value other than 1, 2 or 3 leaves every view as it was.
        switch (state) {
            case 1: {
                contentView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                progressView.setVisibility(GONE);
                contentView.startAnimation(getAplha0To1());
                errorView.startAnimation(getAplha1To0());
                progressView.startAnimation(getAplha1To0());
                break;
            }
            case 2: {
                contentView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
                contentView.startAnimation(getAplha1To0());
                errorView.startAnimation(getAplha1To0());
                progressView.startAnimation(getAplha0To1());
                break;
            }
            case 3: {
                contentView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
                contentView.startAnimation(getAplha1To0());
                errorView.startAnimation(getAplha0To1());
                progressView.startAnimation(getAplha1To0());
                break;
            }
            default:
                break;
        }
    }

    /**
     * A new Animation is loaded on every call, so the three views never share one Animation
     * instance.
     */
    public Animation getAplha1To0() {
        return AnimationUtils.loadAnimation(context,
                R.anim.ssound_anim_alpha_hide);
    }

    public Animation getAplha0To1() {
        return AnimationUtils.loadAnimation(context,
                R.anim.ssound_anim_alpha_show);
    }
}
