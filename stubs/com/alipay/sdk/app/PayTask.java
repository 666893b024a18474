// Stand-in for the Alipay client SDK (com.alipay.sdk.app), which no registry serves. It is a
// billing stand-in: there is no Alipay app or account here, so every payment answers "not paid".
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one Alipay payment for an order string. The answer is a map with "resultStatus",
 * "result" and "memo", as the app reads it. No payment can be made on this device, so the
 * status is "4000" (payment failed) with a memo saying so, and the order stays unpaid.
 * Only a test may switch the answer to paid ("9000"), through
 * {@link #setPaidForTestsOnly(boolean)}; a paid answer is also told to the merchant's server at
 * the order string's notify_url, as Alipay's own server does, so that the order is paid there.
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
            notifyPaid(orderInfo);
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

    /**
     * Posts trade_status TRADE_SUCCESS with the order's out_trade_no and total_amount to the
     * notify_url of the order string, if it names one.
     */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : String.valueOf(orderInfo).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String notifyUrl = fields.get("notify_url");
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            return;
        }
        try {
            String body = "out_trade_no=" + URLEncoder.encode(String.valueOf(fields.get("out_trade_no")), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(String.valueOf(fields.get("total_amount")), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String quote(String text) {
        if (text == null) {
            return "null";
        }
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
