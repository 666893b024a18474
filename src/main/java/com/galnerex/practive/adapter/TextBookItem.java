/*
 * Holds one textbook entry with its index and grid position; the constructor stores x as row and y
 * as column.
 */
package com.galnerex.practive.adapter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

public class TextBookItem {
    public int index;
    public int row;
    public int column;
    public TextBookInfo textBookInfo;

    public TextBookItem(int index, int x, int y, TextBookInfo textBookInfo) {
        this.index = index;
        this.row = x;
        this.column = y;
        this.textBookInfo = textBookInfo;
    }
}
