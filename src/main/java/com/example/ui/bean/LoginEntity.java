/*
 * Holds the fields of a logged-in account as public values with no setters, so whatever fills it
 * writes the fields directly. Each field except isVip can also be read through a getter that
 * returns it unchanged. The two VIP end times stay as raw strings, and no parsing or comparison
 * with the current time happens here.
 */
package com.example.ui.bean;

/**
 * Data of a successful log-in (filled by Gson): the account, its school and class, and VIP state.
 */
public class LoginEntity {
    public String id;
    public String accountId;
    public String schoolId;
    public String schoolName;
    public String classId;
    public String className;
    public String gradeId;
    public String period;
    public String username;
    public String trueName;
    public String mobile;
    public String vipEndTime;
    public String tryoutVipEndTime;
    /**
     * isVip has no getter, so readers use the field itself.
     */
    public boolean isVip;
    public String configData;

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getPeriod() {
        return period;
    }

    public String getUsername() {
        return username;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public String getTryoutVipEndTime() {
        return tryoutVipEndTime;
    }

    public String getConfigData() {
        return configData;
    }
}
