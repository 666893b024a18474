package com.ixnevel.corelib.entity;

/**
 * The signed-in user as the server reports it: account, VIP state, student, school, class, grade
 * and textbook. isVip is 1 for a VIP.
 */
public class UserInfoSettingEntity {

    public String id;
    public String mobile;
    public String username;
    public String truename;
    public String sex;
    public String avatar;
    public String role;
    public int isVip;
    public String vipEndtime;
    public String tryoutVipEndtime;
    public String vipDays;
    public String studentId;
    public String studentState;
    public String schoolId;
    public String schoolName;
    public String classId;
    public String className;
    public int gradeId;
    public String gradeName;
    public String versionId;
    public String period;
    public String periodName;
}
