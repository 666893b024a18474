package com.ixnevel.h5.listener;

/**
 * What a page asks of the app through NativeBridge. The calls arrive on the WebView's JavaScript
 * thread, so a screen moves UI work to its main thread. Arguments are the page's JSON text.
 */
public interface NativeBridgeListener {

    /** 开始录音, with the recording's settings. */
    void startRecordEvent(String jsonStr);

    /** 停止录音. */
    void stopRecordEvent();

    /** The page's token has expired: the user must log in again. */
    void tokenOutTimeEvent();

    /** 播放录音, with {"url": ...}. */
    void playRecordEvent(String jsonStr);

    /** 暂停播放. */
    void pauseRecordEvent();

    /** 取消录音或播放. */
    void cancelRecordEvent();

    /** Files the page wants kept on the device, with {"urls": [...]}. */
    void downloadUrlsEvent(String jsonStr);

    /** 微信支付, with {"payMsg": ...}. */
    void wxPayActionEvent(String payResult);

    /** 支付宝支付, with {"payMsg": ...}. */
    void aliPayActionEvent(String payResult);

    /** Opens a mock exam from the page. */
    void homeToExamEvent(String jsonStr);

    /** Opens a mock exam's details from the page. */
    void homeToExamDetailsEvent(String jsonStr);

    /** Shows or hides the app's title bar, with {"show": 0|1}. */
    void nativeFunControlBarEvent(String jsonStr);

    /** Status bar colour, with {"color": "1"} for the app's colour. */
    void nativeFunChangeColorEvent(String jsonStr);

    /** The page wants the VIP centre opened. */
    void h5EnterVipCenterEvent(String data);

    /** The page is done: back to the app's screen. */
    void backToNativeEvent(String jsonStr);
}
