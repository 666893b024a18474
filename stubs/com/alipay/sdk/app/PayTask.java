// Stand-in for the Alipay client SDK (com.alipay.sdk.app), which no registry serves. It is a
// billing stand-in: there is no Alipay app or account here, so every payment answers "not paid".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one Alipay payment for an order string. The answer is a map with "resultStatus",
 * "result" and "memo", as the app reads it. No payment can be made on this device, so the
 * status is "4000" (payment failed) with a memo saying so, and the order stays unpaid.
 * Only a test may switch the answer to paid ("9000"), through
 * {@link #setPaidForTestsOnly(boolean)}.
 */
public class PayTask {

    private static volatile boolean paidForTests;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers the payment of {@code orderInfo}. Like the real call this is made off the main
     * thread; it returns at once since there is nothing to wait for.
     *
     * @param orderInfo the signed order string from the app's server
     * @param showLoading whether the SDK would show its loading view (nothing to show here)
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTests) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"order_info\":" + quote(orderInfo) + ",\"paid\":true}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "此设备没有支付宝支付服务，订单未支付");
        }
        return result;
    }

    /**
     * For tests only: makes later payments answer paid (true) or unpaid again (false).
     */
    public static void setPaidForTestsOnly(boolean paid) {
        paidForTests = paid;
    }

    private static String quote(String text) {
        if (text == null) {
            return "null";
        }
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
