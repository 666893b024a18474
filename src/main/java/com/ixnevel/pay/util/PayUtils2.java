/*
 * Pay helpers: checks on pay data strings, cents-to-yuan text for list rows, a user info refresh
 * after a purchase, and an intent-based pay flow. payByXiaomi starts the pay activity with request
 * code 10000. onPayResult, fed from the activity's result callback, checks that code and on
 * success calls refreshUserVip, which stores the new VIP fields and posts a bus event.
 */
package com.ixnevel.pay.util;

import android.app.Activity;
import android.content.Intent;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pay辅助类
 *
 */

public class PayUtils2 {

    /**
     * True when the pay information holds what a WeChat pay request needs: the app id, the partner
     * id and the prepay id. Whether WeChat itself is there is checked when the request is sent.
     */
    public static boolean isWxPaySupported(String payInfo) {
        if (payInfo == null || payInfo.trim().isEmpty()) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(payInfo);
            // optString returns "" for a missing key, so absent fields and empty fields both fail.
            return !json.optString("appid").isEmpty()
                    && !json.optString("partnerid").isEmpty()
                    && !json.optString("prepayid").isEmpty();
        } catch (JSONException e) {
            return false;
        }
    }
    /**
     * True only for text that parses as a JSON object; an array such as "[1]" gives false.
     */
    public static boolean isJson(String content) {

        try {

            new JSONObject(content);

            return true;

        } catch (JSONException e) {

            return false;

        }
    }

    /**
     * 分转元
     *
     * @param originCents
     * @return
     */
    public static String formatCents(int originCents) {
        // Both 0 and -1 give an empty string, so callers show no amount.
        if (originCents == -1 || originCents == 0) {
            return "";
        }

        // Splits into yuan and remainder; e.g. 1234 gives 12 and 34 → "12.34", 1205 gives 12 and 5
        // → "12.05", and 1500 gives 15 and 0 → "15".
        int yuan = originCents / 100;
        int cents = originCents % 100;
        String jiao = "";

        if (cents == 0) {
            jiao = "";
        } else {
            // The digit count picks the padding: one digit needs a leading zero and two digits
            // need none, so 1510 gives ".10" → "15.10".
            switch (String.valueOf(cents).length()) {
                case 1:
                    jiao = ".0" + cents;
                    break;
                case 2:
                    jiao = "." + cents;
                    break;
            }
        }

        return yuan + jiao;
    }

    public static String formatCentsString(String price) {
        // The string is turned into an int first, then formatted as in formatCents.
        return formatCents(XSNumberFormatUtils.stringFormatInt(price));
    }

    /**
     * 充值成功后 刷新用户信息
     */
    public static void refreshUserVip() {
        Map<String, String> params = new HashMap<>();
        // The stored access token identifies the user for the request.
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        // The request runs on the IO scheduler and results are handled on the main thread, where
        // the stored user state is written and the event is posted.
        Api.instance().getUserService().getUserInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new XSObserver() {
                @Override
                public void onNext(Object response) {
                    // The raw response is cast to BaseEntity and read as holding a
                    // UserInfoSettingEntity.
                    handleUserInfo((BaseEntity) response);
                }

                public void handleUserInfo(BaseEntity<UserInfoSettingEntity> response) {
                    if (response != null) {
                        UserInfoSettingEntity user = response.data;
                        // VIP status, VIP end time and trial end time are stored before the event
                        // is posted, so listeners read the new values.
                        UserInfoManager.getInstance().setVipStatus(user.isVip);
                        UserInfoManager.getInstance().setVipEndTime(user.vipEndtime);
                        UserInfoManager.getInstance().setTryoutVipEndTime(user.tryoutVipEndtime);
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The same event is posted on failure, so listeners are notified whether or
                    // not the refresh worked.
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
                }
            });
    }
    /**
     * 支付
     *
     * @param activity
     * @param packageName 商品名称
     * @param tpOrderId 开通商品的订单号
     * @param orderFee 订单金额
     */
    public static void payByXiaomi(Activity activity, final String packageName, final String tpOrderId,
        final String orderFee) {
        // Builds an intent for the pay action with the app id, product name, the caller's order
        // number and the fee as a long; request code 10000 must match the check in onPayResult.
        Intent payIntent = new Intent();
        payIntent.setAction("com.xiaomi.translator.action.CREATE_ORDER_AND_PAY");
        payIntent.putExtra("appId", "YOUR_XIAOMI_APP_ID");
        payIntent.putExtra("productName", packageName);
        payIntent.putExtra("tpOrderId", tpOrderId);//第三方的订单号
        payIntent.putExtra("orderFee", XSNumberFormatUtils.stringFormatLong(orderFee));
        activity.startActivityForResult(payIntent, 10000);
    }
    /**
     * 结果监听
     */
    public static void onPayResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 10000 with result -1 (Activity.RESULT_OK); every other result is
        // ignored.
        if (requestCode == 10000 && resultCode == -1) {
            final String codeText = data.getStringExtra("code");
            final String message = data.getStringExtra("message");
            // The result code arrives as a string extra; 0 means paid, and any other value shows
            // the returned message.
            int code = Integer.parseInt(codeText);
            if (code == 0) {
                String tpOrderId = data.getStringExtra("tpOrderId");
                String miOrderId = data.getStringExtra("miOrderId");
                // Order fee and pay time default to 0 when the extras are missing.
                Long orderFee = Long.valueOf(data.getLongExtra("orderFee", 0L));//订单金额
                Long payTime = Long.valueOf(data.getLongExtra("payTime", 0L));//支付的时间
                //刷新用户信息
                refreshUserVip();
            } else {
                ToastUtils.showCenterToast(message);
            }

        }
    }
}
