/*
 * Shows the ssound_activity_feed_back3 layout with no logic of its own, returning false from
 * isStateColor and null from initSkinView.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * <p>
 * 意见反馈
 *
 */
public class FeedBack3Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_feed_back3);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * 单独处理按钮背景
     */
    @Override
    protected View initSkinView() {
        return null;
    }
}
