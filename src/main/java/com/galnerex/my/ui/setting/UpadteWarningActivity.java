package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;

/**
 * 更新提醒: tells the user that this version is out of date; its button checks for the new
 * version and offers it.
 */
public class UpadteWarningActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_update_warning);
        SToolBar toolBar = (SToolBar) fIb(R.id.shell_update_warning_tool_bar);
        toolBar.setCenterTxt("版本更新");
        toolBar.setLeftClickListener(view -> finish());
        fIb(R.id.shell_update_warning_update).setOnClickListener(UpdateWarningClickListener.create(this));
    }

    /**
     * The update button.
     */
    void onUpdateClick(View view) {
        UpdateAppManager.instance(this).checkNewVersion(this, AppConfig.getInstance().getAppId());
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
