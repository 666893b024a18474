/*
 * Holds a text and whether it is selected, set together in the constructor.
 */
package com.galnerex.interactive.ui.wroogbook.model;

public class SelectState {
    public String text;
    public boolean selected;

    public SelectState(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
