package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A way to pay. pay_platform is "1" for WeChat and "2" for Alipay. select marks the chosen one
 * and is set on the client only.
 */
public class XSPayTypeEntity {

    private String id;
    private String pay_platform;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getPay_platform() {
        return pay_platform;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
