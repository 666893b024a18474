package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The settings screen that route /my/activity_my opens (the gear of the "me" tab); all its rows
 * are SettingBaseActivity's.
 */
@Route(path = "/my/activity_my")
public class SettingActivity extends SettingBaseActivity {

    @Override
    protected void updateExtraViews() {
    }
}
