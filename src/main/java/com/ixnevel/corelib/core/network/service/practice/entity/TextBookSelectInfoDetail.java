package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * A textbook the chooser offers, named by aname.
 */
public class TextBookSelectInfoDetail {

    private String aname;

    public String getAname() {
        return aname;
    }
}
