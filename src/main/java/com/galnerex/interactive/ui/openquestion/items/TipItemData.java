package com.galnerex.interactive.ui.openquestion.items;

/**
 * 提示: the hint of an open question, with an optional picture.
 */
public class TipItemData {

    public String tip;
    /**
     * false keeps the hint hidden (the picture still shows).
     */
    public boolean showTip = true;
    public String imageUrl;

    public static TipItemData create(String tip, String imageUrl) {
        TipItemData data = new TipItemData();
        data.tip = tip;
        data.showTip = tip != null && !tip.isEmpty();
        data.imageUrl = imageUrl;
        return data;
    }
}
