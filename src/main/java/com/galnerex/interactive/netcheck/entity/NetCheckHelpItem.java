package com.galnerex.interactive.netcheck.entity;

/**
 * One piece of network help: an icon, a picture of where to look, the situation and what to do.
 */
public class NetCheckHelpItem {

    public int iconRes;
    public int pictureRes;
    public String title;
    public String content;

    public static NetCheckHelpItem create(int iconRes, int pictureRes, String title, String content) {
        NetCheckHelpItem item = new NetCheckHelpItem();
        item.iconRes = iconRes;
        item.pictureRes = pictureRes;
        item.title = title;
        item.content = content;
        return item;
    }
}
