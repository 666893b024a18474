package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The score of one phone of an evaluated word, with its display symbol.
 */
public class XSPhoneScoreEntity {

    public String achar;
    public double score;
}
