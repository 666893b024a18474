package com.ixnevel.h5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.xiaot.R;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.h5.bridge.NativeBridge;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.util.H5UrlBuilder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5Test extends AppTestCase {

    private BrowserActivity openBrowser(String url) {
        AppRouter.getInstance().openBrowser(app(), url, null);
        return launchStarted(BrowserActivity.class);
    }

    @Test
    public void theBrowserLoadsTheUrlItIsHandedAndClosesFromItsTitleBar() {
        String url = H5UrlBuilder.getPageBase() + "help.html";
        BrowserActivity browser = openBrowser(url);
        assertEquals(url, shadowOf(browser.getH5Fragment().getWebView()).getLastLoadedUrl());

        browser.findViewById(R.id.shell_h5_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void thePageCallsReachTheScreenThroughTheBridge() throws Exception {
        BrowserActivity browser = openBrowser(H5UrlBuilder.getPageBase() + "report.html");
        View titleBar = browser.findViewById(R.id.shell_h5_title_bar);

        NativeBridge.getInstance().nativeFunControlBar("{\"show\":0}");
        settle(100);
        assertEquals(View.GONE, titleBar.getVisibility());

        NativeBridge.getInstance().backToNative("{}");
        settle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定离开当前页面吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pageUrlsCarryTheUserAndThePaper() {
        AppConfig.getInstance().setAccessToken("t0k");
        UserInfoManager.getInstance().setUserId("101");
        Uri report = Uri.parse(H5UrlBuilder.buildPagerDetailUrlV1("77"));
        assertTrue(report.toString().startsWith(System.getProperty(AppConfig.SERVER_PROPERTY) + "page/report.html?"));
        assertEquals("t0k", report.getQueryParameter("access-token"));
        assertEquals("101", report.getQueryParameter("user_id"));
        assertEquals("77", report.getQueryParameter("pager_id"));
        assertEquals("1", report.getQueryParameter("version"));
        assertEquals("native", Uri.parse(H5UrlBuilder.buildNativeUrl("https://m.example/a")).getQueryParameter("from"));
    }
}
