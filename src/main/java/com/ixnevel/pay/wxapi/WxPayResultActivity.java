/*
 * Base for WeChat pay callback activities: onResp acts only on pay responses, refreshing VIP state
 * on success and toasting on failure or cancel before finishing.
 */
package com.ixnevel.pay.wxapi;

import android.app.Activity;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.util.PayUtils2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Base activity that handles WeChat pay responses.
 */
public abstract class WxPayResultActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq war) {

    }

    @Override
    public void onResp(BaseResp br) {
        // Every response code is logged, including non-pay responses, which leave the activity
        // open.
        LogUtils.error("" + br.errCode);
        // only pay responses are handled
        if (br.getType() == 5) {
            int error = br.errCode;
            // errCode 0 refreshes VIP state, -1 shows "payment failed", -2 shows "payment
            // cancelled"; any other code just finishes.
            if (error == 0) {
                PayUtils2.refreshUserVip();
            }
            if (error == -1) {
                ToastUtils.showWarnToast("支付失败");
            }
            if (error == -2) {
                ToastUtils.showWarnToast("取消支付");
            }
            finish();
        }
    }
}
