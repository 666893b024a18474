/*
 * Screen at its router path with two buttons: close only finishes, while detail posts event
 * 60000114 on EventBusManager and then finishes. Back presses are swallowed, so the buttons are
 * the way out. On destroy, the red_dot preference is set true, which AppHomeActivity.initTabs
 * reads to show the tab red dot.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBarUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.xiaot.R;

@Route(path = "/main/activity_operation")
public class OperationTransActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_layout_operation);
        StatusBarUtil.setTransparentStatusBar(getWindow(), true);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.id_operation_close).setOnClickListener(onClickListener);
        findViewById(R.id.id_operation_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000114));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set whichever button closed the screen, since both paths end in finish.
        XSSpUtil.getSingleInstance().putBoolean("red_dot",true);
    }

    @Override
    public void onBackPressed() {
        // 防止Backpress
    }
}
