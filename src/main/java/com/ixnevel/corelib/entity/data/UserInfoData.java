package com.ixnevel.corelib.entity.data;

/**
 * The student's class and school after a change of class.
 */
public class UserInfoData {

    private String class_id;
    private String class_name;
    private String school_id;
    private String school_name;

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }
}
