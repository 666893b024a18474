/*
 * Holds the seven fields of a signed WeChat pay order, which Gson fills from the server's JSON and
 * which are read only through getters.
 */
package com.ixnevel.corelib.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order as the server signs it; its fields go into the SDK's pay request.
 */
public class WXPayInfoEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the JSON key package is mapped onto the field packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
