package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * The student's verdict on one error the correction found. error_id is the start index of the
 * word; error_status is 1 when accepted, 0 when kept as an error, 2 when refused.
 */
public class XSCorrectInfoEntity {

    public int error_id;
    public int error_status;
}
