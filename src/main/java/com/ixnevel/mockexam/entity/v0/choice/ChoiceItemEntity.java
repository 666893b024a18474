/*
 * A plain holder with no logic; isSelect stays false until the option is picked.
 */
package com.ixnevel.mockexam.entity.v0.choice;

/**
 * 选择题的一个选项：文字、图片、音频；answer 为提交的选项标记（A、B、C…），isSelect 为学生的选择。
 */
public class ChoiceItemEntity {

    public String name;
    public String pic;
    public String audioUrl;
    public String answer;
    public boolean isSelect;
}
