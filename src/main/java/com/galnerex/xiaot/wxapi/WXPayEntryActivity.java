package com.galnerex.xiaot.wxapi;

import android.os.Bundle;

import com.ixnevel.pay.util.PayHelper;
import com.ixnevel.pay.wxapi.WxPayResultActivity;

/**
 * The screen WeChat opens with a pay result: WeChat looks for it as
 * {@code <applicationId>.wxapi.WXPayEntryActivity}. It hands the result to the WeChat API of the
 * last payment, which calls back {@link WxPayResultActivity#onResp}; with no payment pending it
 * closes.
 */
public class WXPayEntryActivity extends WxPayResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PayHelper.wxApi == null || !PayHelper.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }
}
