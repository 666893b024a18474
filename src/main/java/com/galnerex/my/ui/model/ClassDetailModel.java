package com.galnerex.my.ui.model;

/**
 * One line of the class details: a title (e.g. 学校) and its content.
 */
public class ClassDetailModel {
    public String title;
    public String content;

    public ClassDetailModel(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
