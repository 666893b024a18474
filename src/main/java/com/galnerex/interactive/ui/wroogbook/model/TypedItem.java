/*
 * Holds a checked state, main and sub text, and an int type; ofReadType fixes type to 13 and
 * ofWriteType to 33, while the constructor accepts any value.
 */
package com.galnerex.interactive.ui.wroogbook.model;

public class TypedItem {
    public boolean checked;
    public String text;
    public String subText;
    public int type;

    public TypedItem(boolean checked, String text, String subText, int type) {
        this.checked = checked;
        this.text = text;
        this.subText = subText;
        this.type = type;
    }

    public static TypedItem ofReadType(boolean checked, String text, String subText) {
        return new TypedItem(checked, text, subText, 13);
    }

    public static TypedItem ofWriteType(boolean checked, String text, String subText) {
        return new TypedItem(checked, text, subText, 33);
    }
}
