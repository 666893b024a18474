/*
 * A button that shows a verification-code countdown driven by CountdownHelper, which keeps one
 * helper per mobile number, found through obtain, get and exists. setMobile binds the view to that
 * number's helper, and sendVerifyCode starts it with this view as listener. Tick callbacks disable
 * the button and show the seconds left. The finish callback enables it again with the re-ask text.
 * On detach the helper for the stored number is released, so setMobile must be called first;
 * sendVerifyCode before it passes a null mobile to obtain.
 */
package com.example.ui.widget.countview;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.example.ui.R;

public class CountdownView extends AppCompatButton implements CountdownHelper.CountdownListener {

    private String mobile;
    private String askText;
    private String reaskText;
    private String countdownFormat;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init has an empty body; the three strings are loaded after it.
        init();
        Resources resources = getResources();
        askText = resources.getString(R.string.ssound_txt_str_ask_verify_code);
        reaskText = resources.getString(R.string.ssound_txt_str_re_ask_verify_code);
        countdownFormat = resources.getString(R.string.ssound_txt_str_run_code);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs only when the view is inflated from XML, so a view made in code gets no
        // initial ask text here.
        setText(askText);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        startCountdown(mobile);
    }

    private void startCountdown(String mobile) {
        CountdownHelper.obtain(mobile).bind(this);
    }

    private void init() {
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // setCurrentCount does not store the number, so only a number given to setMobile is
        // released here.
        if (!TextUtils.isEmpty(mobile)) {
            CountdownHelper helper = CountdownHelper.get(mobile);
            if (helper != null) {
                helper.release();
            }
        }
    }

    public void sendVerifyCode() {
        CountdownHelper helper = CountdownHelper.obtain(mobile);
        helper.listener = this;
        helper.start();
    }

    @Override public void onCountdownTick(int second) {
        if (isClickable()) {
            setClickable(false);
        }
        // countdownFormat gets the remaining seconds as its only argument; a tick with second 42
        // shows the format filled with 42.
        setText(String.format(countdownFormat, second));
        setTextColor(getResources().getColor(R.color.ssound_colorCommonHint));
    }

    @Override public void onCountdownFinished() {
        if (!isClickable()) {
            setClickable(true);
        }
        setText(reaskText);
        setTextColor(getResources().getColor(R.color.ssound_colorPrimary));
    }

    public void setCurrentCount(String mobile) {
        // The view rebinds only when a helper for this number already exists, so calling this does
        // not create an idle helper.
        if (CountdownHelper.exists(mobile)) {
            CountdownHelper helper = CountdownHelper.obtain(mobile);
            startCountdown(helper.mobile);
        }
    }
}
