/*
 * Gson fills the fields from the list answer; isCompleted counts null or any value other than "1"
 * as not done.
 */
package com.ixnevel.mockexam.entity.v0;

import com.google.gson.annotations.SerializedName;

/**
 * 模考列表中的一份试卷。isVip 为 0 时需要 VIP（free 为 1 的试卷除外）；completed 为 "1" 表示已做过。
 */
public class MockExamItemEntity {

    public String id;
    public String aname;
    public String tag;
    public String completed;
    @SerializedName("is_vip")
    public int isVip;
    public int free;

    public boolean isCompleted() {
        return "1".equals(completed);
    }
}
