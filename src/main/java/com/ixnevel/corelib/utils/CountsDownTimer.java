package com.ixnevel.corelib.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: while running the button shows "Ns后重新获取" and can't be tapped; when done it
 * shows "重新获取" and can be tapped again.
 */
public class CountsDownTimer extends CountDownTimer {

    private final TextView textView;

    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 间隔
     * @param textView          the send-code button
     */
    public CountsDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            textView.setEnabled(false);
            textView.setText((millisUntilFinished / 1000) + "s后重新获取");
        }
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setEnabled(true);
            textView.setText("重新获取");
        }
    }
}
