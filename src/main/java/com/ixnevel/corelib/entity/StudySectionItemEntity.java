package com.ixnevel.corelib.entity;

/**
 * One choice of a dubbing filter, and whether it is the selected one.
 */
public class StudySectionItemEntity {

    public String id;
    public String name;
    public boolean isSelect;
}
