package com.galnerex.entity;

/**
 * Answer of the mobile check: whether an account holds the number.
 */
public class CheckMobileResult {
    /** 1 when an account holds the number (password recovery reads this). */
    public int exist;
    /** 0 when the number is free to register; anything else means registered. */
    public int registerStatus;
}
