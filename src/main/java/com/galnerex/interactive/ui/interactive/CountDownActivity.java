/*
 * Runs a countdown that lowers the number in a text view once a second. When a tick reads 1, it
 * returns result code 200 to the caller and closes with a fade. start launches it for a result
 * with request code 100, and onInitView schedules the first tick one second later. Each tick
 * reschedules the next while the number is above 1, and onDestroy drops any pending tick. The back
 * key is ignored, so the countdown cannot be left early.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.util.statusbar.StatusBarUtil;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.ReviewPresenter;
import com.galnerex.interactive.ui.view.CountDownView;

public class CountDownActivity extends XSBaseActivity<ReviewPresenter> implements CountDownView {

    private RelativeLayout rootLayout;
    private TextView timerText;

    @Override
    public ReviewPresenter getPresenter() {
        return createPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CountDownActivity.class), 100);
        activity.overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim
                .ssound_anim_alpha_hide);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_count_down;
    }

    public ReviewPresenter createPresenter() {
        return new ReviewPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        StatusBarUtil.setLightStatusBar(getWindow(), true);
        rootLayout = (RelativeLayout) findViewById(R.id.timerRl);
        timerText = (TextView) findViewById(R.id.timerTv);
        // The starting value is whatever text the layout puts in timerText. For example, text 3
        // becomes 2 after one second and 1 after two, and the screen finishes on the third tick.
        handler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    public void onInitListener() {

    }

    @Override
    public void getData() {

    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Every finish, including the one after the countdown, uses the same fade pair as start.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops a queued tick from touching the views or calling finish
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Non-numeric text leaves number at 0. Zero or a negative value matches neither
            // branch, so the countdown simply stops without setting a result.
            int number = 0;
            try {
                number = Integer.valueOf(timerText.getText().toString());
            } catch (Exception e) {
            }
            if (number == 1) {
                setResult(200);
                finish();
            } else if (number > 1) {
                number--;
                timerText.setText(String.valueOf(number));
                handler.sendEmptyMessageDelayed(100, 1000);
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing
            // extra here.
            return false;
        }
    });
}
