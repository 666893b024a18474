/*
 * Describes one error found in an essay sentence and orders errors by where they start. For
 * "deletion-multiple" and "substitution" the start is the first entry of indexes; every other type
 * uses position. compareTo relies on this, so a list of errors can be sorted into text order.
 * status starts as NORMAL.
 */
package com.galnerex.composition.entity;

import java.util.List;

/**
 * 类描述：作文细粒度错误类
 *
 */

public class CompositionError implements Comparable {

    public CompositionError(String type, int position, List<Integer> indexes, String correctText, String note) {
        this.type = type;
        this.position = position;
        this.indexes = indexes;
        this.correctText = correctText;
        this.note = note;
    }

    /**
     * 错误状态
     */
    public enum ErrorStatus {
        EFFECTIVE, // 有效备注
        NORMAL, // 正常
        DELETE // 删除
    }

    public String type;
    public int position;
    public List<Integer> indexes;
    public String correctText;
    public String note;
    public ErrorStatus status = ErrorStatus.NORMAL;

    @Override
    public int compareTo(Object compare) {
        return compareErrorPosition((CompositionError) compare);
    }


    /**
     * 比较错误顺序，排序规则：
     * 按错误的起始位置排列，越小的越靠前
     *
     * @param compare 比较的错误
     * @return 如果 < 0, 当前错误(this)在compare之前
     * > 0, 当前错误(this)在compare之后
     * = 0, 保持现状
     */
    public int compareErrorPosition(CompositionError compare) {
        int order = 0;
        int startIndex1 = 0;
        // A null type throws NullPointerException. For the two index-based types, an empty indexes
        // list throws IndexOutOfBoundsException.
        switch (this.type) {
            case "deletion-multiple":
            case "substitution":
                startIndex1 = this.indexes.get(0);
                break;
            default:
                startIndex1 = this.position;
                break;
        }
        int startIndex2 = 0;
        switch (compare.type) {
            case "deletion-multiple":
            case "substitution":
                startIndex2 = compare.indexes.get(0);
                break;
            default:
                startIndex2 = compare.position;
                break;
        }

        // The raw difference is returned as the sign. For example, starts 12 and 5 give 7, so this
        // error sorts after compare.
        order = startIndex1 - startIndex2;

        return order;
    }
}
