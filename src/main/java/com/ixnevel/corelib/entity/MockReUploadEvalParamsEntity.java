/*
 * Holds one mock exam whose upload hasn't gone through: its task id, name, creation time and
 * upload state, with plain getters and setters.
 */
package com.ixnevel.corelib.entity;

/**
 * A mock exam whose answers still wait to be uploaded. state 0 is uploading, 1 is failed.
 */
public class MockReUploadEvalParamsEntity {

    private String taskId;
    private String mockName;
    private String createTime;
    /**
     * Stays 0, the uploading state, until setState is called.
     */
    private int state;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMockName() {
        return mockName;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
