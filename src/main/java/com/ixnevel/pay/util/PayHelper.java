/*
 * Starts app payments through two SDKs. payAlipay runs the blocking Alipay pay call on a new
 * thread and posts the result map to the caller's Handler. payWechat parses JSON pay data with
 * Gson, registers a WeChat API object kept in the static wxApi, and sends a pay request when
 * WeChat is installed and new enough. Neither method returns a payment result to its caller
 * directly.
 */
package com.ixnevel.pay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ixnevel.corelib.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayHelper {



    /**
     * 支付宝支付
     *
     * @param activity
     * @param payInfo  需要调起支付的订单信息
     */
    public static void payAlipay(final Activity activity, final Handler handler, final String payInfo) {


        // payV2 blocks until the user finishes, so it runs on a separate thread rather than the
        // caller's.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    // The handler gets what = 1 with the result map as obj; if payV2 or the send
                    // throws, the exception is only printed and no message arrives.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Replaced on every payWechat call, so it holds the API object of the latest request.
     */
    public static IWXAPI wxApi;


    /**
     * 微信支付
     *
     * @param activity
     * @param payInfo
     */
    public static void payWechat(final Activity activity, String payInfo) {
        try {
            // payInfo is JSON whose fields fill the request below. Any parse or request exception
            // is printed and reported with a toast.
            WXPayInfoEntity wxPayInfoEntity = new Gson().fromJson(payInfo, WXPayInfoEntity.class);

            wxApi = WXAPIFactory.createWXAPI(activity, wxPayInfoEntity.getAppid(), true);
            // Registering with the app id happens before the readiness check and the request.
            wxApi.registerApp(wxPayInfoEntity.getAppid());
            if (isWxReady(wxApi)) {
                PayReq req = new PayReq();
                req.appId = wxPayInfoEntity.getAppid();
                req.partnerId = wxPayInfoEntity.getPartnerid();
                req.prepayId = wxPayInfoEntity.getPrepayid();
                req.packageValue = wxPayInfoEntity.getPackageX();
                req.nonceStr = wxPayInfoEntity.getNoncestr();
                req.timeStamp = wxPayInfoEntity.getTimestamp();
                req.sign = wxPayInfoEntity.getSign();
                wxApi.sendReq(req);
            } else {
                ToastUtils.showShort("未安装微信APP");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("微信支付失败");
        }
    }

    /**
     * Ready only when WeChat is installed and its supported API level is at least the SDK's pay
     * level.
     */
    private static boolean isWxReady(IWXAPI wxApi) {
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
