/*
 * Holds a section title and the color resource id that TitleDelegate paints behind it.
 */
package com.galnerex.practive.adapter.delegate;

public class TitleItem {
    public String title;
    public int color;

    private TitleItem(String t, int color) {
        title = t;
        this.color = color;
    }

    public static TitleItem create(String title, int color) {
        return new TitleItem(title, color);
    }
}
