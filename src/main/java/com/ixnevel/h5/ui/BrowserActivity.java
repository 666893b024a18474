/*
 * Hosts a single H5Fragment in its container, created from the intent's URL on first creation and
 * looked up again after the activity is recreated. The system back key goes through the page's
 * history before the activity closes.
 */
package com.ixnevel.h5.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.xiaot.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * 内置浏览器 (route /h5/activity_browser, AppRouter.openBrowser): shows the page handed under
 * "URL" in an H5Fragment. Back goes back inside the page first.
 */
@Route(path = "/h5/activity_browser")
public class BrowserActivity extends BaseActivity {

    private H5Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_browser);
        // After recreation the fragment manager restores the fragment itself; creating another one
        // here would stack a second page.
        if (savedInstanceState == null) {
            fragment = H5Fragment.newInstance(getIntent().getStringExtra(H5Fragment.KEY_URL));
            // commitNow attaches the fragment before onCreate returns instead of at some later
            // point.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.shell_browser_container, fragment)
                    .commitNow();
        } else {
            fragment = (H5Fragment) getSupportFragmentManager().findFragmentById(R.id.shell_browser_container);
        }
    }

    /**
     * The page shown.
     */
    public H5Fragment getH5Fragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // goBack is false on the page's first entry or once the WebView is gone, and only then
        // does the activity close.
        if (fragment != null && fragment.goBack()) {
            return;
        }
        super.onBackPressed();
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
