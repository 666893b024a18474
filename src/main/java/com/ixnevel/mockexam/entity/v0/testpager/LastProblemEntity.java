/*
 * A one-field holder: just the problem's id, with no logic.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

/**
 * 上次退出时作答到的题目，续答从它开始。
 */
public class LastProblemEntity {

    public String id;
}
