package com.ixnevel.corelib.entity.data;

/**
 * The class that a class key names, shown to the student before joining it.
 */
public class ClassInfoData {

    private int class_id;
    private String grade_name;
    private String teacher_name;

    public int getClass_id() {
        return class_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }
}
