package com.ixnevel.mockexam.ui.mockexam.filter;

/**
 * 一个筛选条件的取值：发给服务器的 id（0 为全部）、显示文字与是否选中。Gson 把它存进本地缓存。
 */
public class ConditionDetailEntity {

    public int id;
    public String txt;
    public boolean isSelected;
}
