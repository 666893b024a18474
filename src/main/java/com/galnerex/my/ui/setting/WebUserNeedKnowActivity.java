/*
 * Shows the help page from AppConfig's server URL in a WebView. The toolbar's back (via
 * WebUserNeedKnowBackListener and onBackClick) and the device back both go through onBackPressed.
 * onBackPressed steps back through the page history before leaving the screen. The WebView is
 * destroyed along with the activity.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * 用户须知: the backend's help page for users, shown in a WebView. Back goes back inside the page
 * first.
 */
@Route(path = "/my/activity_user_need_know")
public class WebUserNeedKnowActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_user_need_know);
        SToolBar toolBar = (SToolBar) fIb(R.id.shell_need_know_tool_bar);
        toolBar.setCenterTxt("用户须知");
        toolBar.setLeftClickListener(WebUserNeedKnowBackListener.create(this));
        webView = (WebView) fIb(R.id.shell_need_know_web);
        // With a plain WebViewClient, followed links load inside this WebView instead of being
        // handed to another app, which builds the history that back walks through.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getPageUrl());
    }

    /**
     * The page's address on the backend named by the server setting.
     */
    static String getPageUrl() {
        // The path is appended with no separator, so the server URL must end in "/" for the result
        // to be that URL followed by page/help.html.
        return AppConfig.getServerUrl() + "page/help.html";
    }

    /**
     * The toolbar's back.
     */
    void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // webView is null-checked because a back press could come before onCreate has assigned it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying the WebView before super.onDestroy stops its page work once the screen is
            // gone.
            webView.destroy();
        }
        super.onDestroy();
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
