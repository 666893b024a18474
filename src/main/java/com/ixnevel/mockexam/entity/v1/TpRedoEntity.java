package com.ixnevel.mockexam.entity.v1;

import com.google.gson.annotations.SerializedName;

/**
 * 重做作业接口的返回：新的任务与作答记录。
 */
public class TpRedoEntity {

    @SerializedName("task_id")
    public String taskId;
    @SerializedName("result_id")
    public String resultId;
}
