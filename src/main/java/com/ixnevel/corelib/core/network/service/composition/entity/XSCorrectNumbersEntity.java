package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * How many times the student has had a composition corrected.
 */
public class XSCorrectNumbersEntity {

    public int correctingNumbers;
}
