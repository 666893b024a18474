package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A redeem card looked up by its key: state 1 means it can still be used, good_name is the goods
 * it buys.
 */
public class XSCardInfoEntity {

    public int state;
    public String good_name;
}
