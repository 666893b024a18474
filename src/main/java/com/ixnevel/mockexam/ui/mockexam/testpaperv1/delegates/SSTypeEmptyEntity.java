/*
 * Placeholder item; instance() leaves tag null and isReading false until the caller sets them.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * 不显示内容的条目。tag 保存被它代替显示的条目（答案仍从 tag 里取）。
 */
public class SSTypeEmptyEntity extends SSTypeEntity {

    public Object tag;

    public static SSTypeEmptyEntity instance() {
        return new SSTypeEmptyEntity();
    }
}
