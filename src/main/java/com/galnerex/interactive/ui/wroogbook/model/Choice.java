/*
 * Holds an option's text together with a boolean flag, built through of.
 */
package com.galnerex.interactive.ui.wroogbook.model;

public class Choice {
    public String text;
    public boolean flag;

    public static Choice of(String text, boolean flag){
        Choice choice = new Choice();
        choice.text = text;
        choice.flag = flag;
        return choice;
    }
}
