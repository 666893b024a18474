package com.ixnevel.mockexam.impl;

/**
 * 评测引擎结束一次评测时回调；code 非 0 表示失败，msg 为原因。
 */
public interface IEngineEndCallback {

    void onEnd(int code, String msg);
}
