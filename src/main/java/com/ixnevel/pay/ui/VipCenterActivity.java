/*
 * Hosts the VIP center web page in a WebView and acts as the native side of its JavaScript bridge.
 * onCreate stores the page URL and layout params, registers this activity as listener of the
 * shared NativeBridge, then builds the WebView. Calls from the page arrive through the listener
 * methods, most of which are empty here. Pay requests hand the page's payMsg string to a UI-thread
 * action, a back request finishes the activity, and a color request restyles the status bar. Event
 * 50000100, which paymentHandler posts on Alipay status 9000, opens a success dialog that marks
 * the user as VIP and rebuilds the WebView so the page reloads.
 */
package com.ixnevel.pay.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.dialog.DialogFactory;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.ALIPayResultEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.bridge.NativeBridge;
import com.ixnevel.h5.listener.NativeBridgeListener;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.pay.R;
import com.ixnevel.pay.util.PayHelper;
import com.ixnevel.pay.util.PayUtils2;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;

import java.util.Map;
import com.google.gson.Gson;

public class VipCenterActivity extends BaseActivity implements NativeBridgeListener {

    /**
     * Obtained from NativeBridge.getInstance() and released in onDestroy; the same object is
     * exposed to page scripts under the name WebNativeBridge.
     */
    private NativeBridge jsBridge;
    private LinearLayout webContainer;
    private WebView webView;
    /**
     * Kept in fields, together with containerParams, because the payment success dialog calls
     * initWebView again with the same URL and params.
     */
    private String url;
    private LinearLayout.LayoutParams containerParams;

    /**
     * Handles messages whose what is 1 as an Alipay result: obj must be the result Map, and only
     * its resultStatus is read. Status 9000 posts event 50000100, 6001 shows a "payment cancelled"
     * warning, and any other status is logged and shown as a payment failure. Messages with other
     * what values are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    ALIPayResultEntity payResult = new ALIPayResultEntity((Map) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    if (TextUtils.equals(resultInfo, "9000")) {
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        ToastUtils.showWarnToast("支付取消");
                    } else {
                        LogUtils.debug("支付宝 error code: " + resultInfo);
                        ToastUtils.showWarnToast("支付失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_vip_center);
        webContainer = (LinearLayout) findViewById(R.id.line_browser);
        url = H5UrlBuilder.getVipCenterUrl();
        containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The listener is set before initWebView loads the page, so bridge calls are routed to
        // this activity from the first load on.
        jsBridge = NativeBridge.getInstance();
        jsBridge.setListener(this);
        initWebView(url, containerParams);
    }

    /**
     * Discards any previous WebView and builds a new one, so a second call gives a fresh page load
     * instead of reusing the old view and its state.
     */
    @JavascriptInterface
    private void initWebView(String url, LinearLayout.LayoutParams containerParams) {
        // The old view is removed from the container before it is destroyed, so the layout never
        // holds a destroyed WebView.
        webContainer.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        // create a WebView and add to container
        webView = new WebView(this);
        webView.setLayoutParams(containerParams);
        final WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        // With caching off, each rebuild after a payment fetches the page again rather than
        // showing stored content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String userAgent = settings.getUserAgentString();
        // Appends the package name and version to the default agent; for package com.a.b at
        // version 2.1 the result is "<default agent> galnerex(com.a.b)/2.1".
        settings.setUserAgentString(userAgent + " galnerex(" + MobileUtil.getPackageName() + ")" + "/" + MobileUtil.getAppVersionName());
        // Page scripts reach the bridge as window.WebNativeBridge; on current Android versions
        // only bridge methods marked @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(jsBridge, "WebNativeBridge");
        // The client only logs page start, page finish and each requested URL, then defers to the
        // default WebViewClient, so loading behaviour is unchanged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
                LogUtils.error("onPageStarted");
                super.onPageStarted(arg0, arg1, arg2);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.error(url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView arg0, String arg1) {
                LogUtils.error("onPageFinished");
                super.onPageFinished(arg0, arg1);
            }
        });

        webView.loadUrl(url);
        webContainer.addView(webView);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected View initSkinView() {
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        jsBridge.release();
        // The WebView is detached from its container before destroy and the field is cleared, so
        // later code sees null instead of a destroyed view.
        if (webView != null) {
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void startRecordEvent(String jsonStr) {
    }

    @Override
    public void stopRecordEvent() {
    }

    /**
     * Runs the profile action from AppConfig when the page reports an expired token; nothing
     * happens when none is configured.
     */
    @Override
    public void tokenOutTimeEvent() {
        if (AppConfig.getInstance().getProfile() != null) {
            AppConfig.getInstance().getProfile().execute();
        }
    }

    @Override
    public void playRecordEvent(String jsonStr) {
    }

    @Override
    public void pauseRecordEvent() {
    }

    @Override
    public void cancelRecordEvent() {
    }

    @Override
    public void downloadUrlsEvent(String jsonStr) {
    }

    @Override
    public void wxPayActionEvent(String payResult) {
        // Gson turns the JSON object into a Map, so payMsg must be a JSON string for the cast to
        // hold. The work is posted with runOnUiThread because bridge callbacks can arrive off the
        // main thread.
        Map<String, Object> result = new Gson().fromJson(payResult, Map.class);
        String msg = (String) result.get("payMsg");
        LogUtils.debug("微信支付：H5传递：" + msg);
        runOnUiThread(VipCenterActivityTitleAction.create(this, msg));
    }

    /**
     * 调起微信支付；没有可用的微信时提示不支持
     */
    void payWechat(String msg) {
        // msg is the payMsg from the page and is passed unchanged both to the support check and to
        // PayHelper.payWechat; when the check fails only a "WeChat not supported" toast appears.
        if (PayUtils2.isWxPaySupported(msg)) {
            PayHelper.payWechat(this, msg);
        } else {
            ToastUtils.showShort("不支持微信");
        }
    }

    @Override
    public void aliPayActionEvent(String payResult) {
        // Parsed the same way as wxPayActionEvent, but the log line prints the whole JSON rather
        // than just payMsg.
        Map<String, Object> result = new Gson().fromJson(payResult, Map.class);
        String msg = (String) result.get("payMsg");
        LogUtils.debug("支付宝支付：H5传递：" + payResult);
        runOnUiThread(VipCenterActivityRemoveAction.create(this, msg));
    }

    @Override
    public void homeToExamEvent(String jsonStr) {
    }

    @Override
    public void homeToExamDetailsEvent(String jsonStr) {
    }

    @Override
    public void nativeFunControlBarEvent(String jsonStr) {
    }

    @Override
    public void nativeFunChangeColorEvent(String jsonStr) {
        // color must arrive as a JSON string: "1" applies the StatusBars default color, any other
        // number sets the ssound_colorPrimary resource.
        Map<String, Object> result = new Gson().fromJson(jsonStr, Map.class);
        String colorState = (String) result.get("color");
        if (Integer.parseInt(colorState) == 1) {
            StatusBars.applyStatusBarColor(this);
        } else {
            StatusBars.setStatusBarColor(this, getResources().getColor(R.color.ssound_colorPrimary));
        }
    }

    @Override
    public void h5EnterVipCenterEvent(String data) {
    }

    @Override
    public void backToNativeEvent(String jsonStr) {
        // A back request from the page closes the activity; onDestroy then releases the bridge and
        // the WebView.
        finish();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 50000100:
                // The dialog cannot be cancelled, so the user must press its button; that click
                // dismisses it, sets VIP status 1 in UserInfoManager and rebuilds the WebView so
                // the page shows the new status.
                DialogFactory.createSuccessDialog(this)
                        .setCancelable(false)
                        .setButtonText(R.string.ssound_txt_add_to_class_ok)
                        .setButtonClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                UserInfoManager.getInstance().setVipStatus(1);
                                // 刷新状态
                                initWebView(url,containerParams);
                            }
                        }).setMessage("付款成功！").create().show();
                break;
        }
    }
}
