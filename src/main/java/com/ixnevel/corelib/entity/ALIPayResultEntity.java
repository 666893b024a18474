package com.ixnevel.corelib.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map that the Alipay SDK hands back after a payment. resultStatus "9000" is paid, "6001"
 * is cancelled by the user.
 */
public class ALIPayResultEntity {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Reads resultStatus, result and memo from the map. A null map leaves all three null.
     */
    public ALIPayResultEntity(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
