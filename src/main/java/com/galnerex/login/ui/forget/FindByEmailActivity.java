/*
 * Routed screen that only shows the find-by-email layout and sets up the title bar with an empty
 * title; it holds no state and reacts to no input.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.login.R;
import com.ixnevel.corelib.core.base.BaseActivity;

@Route(path = "/login/activity_find_by_email")
public class FindByEmailActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_find_by_email);
        initTitleBar();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initTitleBar() {
        TitleBarHelper.init(this, "");
    }

    @Override
    protected View initSkinView() {
        // Returns null, so this screen hands no view to the base activity's skin hook.
        return null;
    }
}
