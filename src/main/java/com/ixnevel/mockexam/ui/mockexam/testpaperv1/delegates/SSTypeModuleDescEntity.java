/*
 * Holds one title string, null until its creator assigns it.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * 小注（模块描述）条目：一段 HTML 文字。
 */
public class SSTypeModuleDescEntity extends SSTypeEntity {

    public String title;
}
