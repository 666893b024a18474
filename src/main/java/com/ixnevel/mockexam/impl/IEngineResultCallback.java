package com.ixnevel.mockexam.impl;

import org.json.JSONObject;

/**
 * 评测引擎给出一次评测结果时回调。
 */
public interface IEngineResultCallback {

    void onResult(JSONObject result);
}
