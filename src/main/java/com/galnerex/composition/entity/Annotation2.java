/*
 * Holds one annotation's text, offset and label. The constructor is private, so instances come
 * only from the static of factory.
 */
package com.galnerex.composition.entity;

/**
 * 类描述：作文批注数据结构
 *
 */
public class Annotation2 {

    public String text;
    public long offset;
    public String label;

    private Annotation2() {
    }

    public static Annotation2 of(String text, long offset, String label) {
        Annotation2 annotations = new Annotation2();
        annotations.text = text;
        annotations.offset = offset;
        annotations.label = label;
        return annotations;
    }
}
