/*
 * Holds one piece of essay text with its error kind, hint, display state, selection flag and index
 * range. The adapters read text, errorKind and state to style each cell.
 */
package com.galnerex.composition.entity;

/**
 * 类描述：
 * 文本类
 *
 */

public class WordSegment {

    /**
     * 记录所有可能的文本状态类（原子状态）
     */
    public enum WordState {
        /**
         * Each SELECT and NO_SELECT pair is drawn differently by the adapters, for example a green
         * block against green text.
         */
        CORRECT_SELECT, // 修改过得文本（被选中，替换）
        CORRECT_NO_SELECT, // 修改过得文本（非选中）
        ERROR_SELECT, // 错误文本（非选中且有修改）
        ERROR_NO_SELECT, // 错误文本（非选中，未修改）
        REFUSE_SELECT, // 拒改文本 （选中）
        REFUSE_NO_SELECT, // 拒改文本（未选中）
        NORMAL // 正常文本
    }

    public String text;
    public String errorKind;
    public String hint;
    public WordState state;
    public boolean selected;
    public int startIndex;
    public int endIndex;

    public String original;
    public String answer;

}
