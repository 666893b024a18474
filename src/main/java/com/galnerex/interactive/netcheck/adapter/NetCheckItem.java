package com.galnerex.interactive.netcheck.adapter;

/**
 * One row of the network check: what is checked, how far it got and what it found.
 */
public class NetCheckItem {

    public static final int STATE_WAITING = 0;
    public static final int STATE_CHECKING = 1;
    public static final int STATE_NORMAL = 2;
    public static final int STATE_ABNORMAL = 3;

    public String name;
    public int state = STATE_WAITING;
    /**
     * What the check found, e.g. "Wi-Fi" or "56ms"; empty until it ends.
     */
    public String result = "";

    public static NetCheckItem create(String name) {
        NetCheckItem item = new NetCheckItem();
        item.name = name;
        return item;
    }

    public boolean isAbnormal() {
        return state == STATE_ABNORMAL;
    }
}
