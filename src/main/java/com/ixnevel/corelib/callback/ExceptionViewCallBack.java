package com.ixnevel.corelib.callback;

import android.view.View;

/**
 * 异常页回调. Implemented by screens that show an error page: type 1 asks for a retry, type 2
 * asks to close the screen.
 */
public interface ExceptionViewCallBack {

    /**
     * @param v    被点击的 View
     * @param type 1 重试, 2 返回
     */
    void exceptionViewCallBack(View v, int type);
}
