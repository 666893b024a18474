package com.ixnevel.pay.wxapi;

import android.app.Activity;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.util.PayUtils2;
import com.tencent.b.a.f.b_2;

/**
 * Base activity that handles WeChat pay responses.
 */
public abstract class WxPayResultActivity extends Activity implements b_2 {

    @Override
    public void a(com.tencent.b.a.b.a_2 war) {

    }

    @Override
    public void a(com.tencent.b.a.b.b_2 br) {
        LogUtils.error("" + br.a);
        // only pay responses are handled
        if (br.a() == 5) {
            int error = br.a;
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
