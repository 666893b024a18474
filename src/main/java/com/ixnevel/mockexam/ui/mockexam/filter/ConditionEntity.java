package com.ixnevel.mockexam.ui.mockexam.filter;

/**
 * 筛选弹窗左侧的一级条件（地区、年级、类别）：显示文字与是否选中。
 */
public class ConditionEntity {

    public String txt;
    public boolean isSelected;
}
