package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * Answer of a composition correction submit. Callers only wait for it and read no members.
 */
public class XSSubmitEntity {
}
