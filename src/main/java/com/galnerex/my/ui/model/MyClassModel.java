package com.galnerex.my.ui.model;

/**
 * The head row of "my class": the class's name.
 */
public class MyClassModel {
    public String className;

    public MyClassModel(String className) {
        this.className = className;
    }
}
