/*
 * A single instance exposed to page JavaScript. Each @JavascriptInterface method forwards its
 * argument unchanged to the matching NativeBridgeListener method. A page can call any of them, but
 * whether anything happens depends only on the listener currently set. A screen installs that
 * listener and later removes it through release.
 */
package com.ixnevel.h5.bridge;

import android.webkit.JavascriptInterface;

import com.ixnevel.h5.listener.NativeBridgeListener;

/**
 * The JavaScript bridge that the app's pages call, added to a WebView under the name
 * "WebNativeBridge" (e.g. {@code WebNativeBridge.backToNative("{}")}). Each call is handed to the
 * one listener set last; without a listener it is dropped.
 */
public class NativeBridge {

    /**
     * One shared bridge, so every WebView it is added to reports to the same listener.
     */
    private static final NativeBridge INSTANCE = new NativeBridge();

    /**
     * Volatile because the JavaScript calls run on a WebView background thread while screens set
     * and clear the listener on the main thread.
     */
    private volatile NativeBridgeListener listener;

    private NativeBridge() {
    }

    public static NativeBridge getInstance() {
        return INSTANCE;
    }

    public void setListener(NativeBridgeListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener (the screen that set it is going away).
     */
    public void release() {
        // Clears whichever listener is set, even one a later screen installed; H5Fragment checks
        // that it still owns the bridge before calling this.
        listener = null;
    }

    /**
     * Only methods carrying this annotation are callable from the page's JavaScript.
     */
    @JavascriptInterface
    public void startRecord(String jsonStr) {
        // Copied to a local so that a release between the null check and the call cannot cause a
        // NullPointerException; each method below does the same.
        NativeBridgeListener l = listener;
        if (l != null) {
            l.startRecordEvent(jsonStr);
        }
    }

    @JavascriptInterface
    public void stopRecord() {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.stopRecordEvent();
        }
    }

    @JavascriptInterface
    public void tokenOutTime() {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.tokenOutTimeEvent();
        }
    }

    @JavascriptInterface
    public void playRecord(String jsonStr) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.playRecordEvent(jsonStr);
        }
    }

    @JavascriptInterface
    public void pauseRecord() {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.pauseRecordEvent();
        }
    }

    @JavascriptInterface
    public void cancelRecord() {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.cancelRecordEvent();
        }
    }

    @JavascriptInterface
    public void downloadUrls(String jsonStr) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.downloadUrlsEvent(jsonStr);
        }
    }

    /**
     * The payment result text is passed along as it is, without parsing.
     */
    @JavascriptInterface
    public void wxPayAction(String payResult) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.wxPayActionEvent(payResult);
        }
    }

    @JavascriptInterface
    public void aliPayAction(String payResult) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.aliPayActionEvent(payResult);
        }
    }

    @JavascriptInterface
    public void homeToExam(String jsonStr) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.homeToExamEvent(jsonStr);
        }
    }

    @JavascriptInterface
    public void homeToExamDetails(String jsonStr) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.homeToExamDetailsEvent(jsonStr);
        }
    }

    @JavascriptInterface
    public void nativeFunControlBar(String jsonStr) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.nativeFunControlBarEvent(jsonStr);
        }
    }

    @JavascriptInterface
    public void nativeFunChangeColor(String jsonStr) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.nativeFunChangeColorEvent(jsonStr);
        }
    }

    @JavascriptInterface
    public void h5EnterVipCenter(String data) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.h5EnterVipCenterEvent(data);
        }
    }

    @JavascriptInterface
    public void backToNative(String jsonStr) {
        NativeBridgeListener l = listener;
        if (l != null) {
            l.backToNativeEvent(jsonStr);
        }
    }
}
