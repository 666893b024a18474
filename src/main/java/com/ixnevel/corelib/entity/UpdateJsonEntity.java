package com.ixnevel.corelib.entity;

/**
 * Score and evaluation result of one dubbed subtitle, sent when a dubbing is saved.
 */
public class UpdateJsonEntity {

    public String vsubtitle_id;
    public String score;
    public String test_result;
}
