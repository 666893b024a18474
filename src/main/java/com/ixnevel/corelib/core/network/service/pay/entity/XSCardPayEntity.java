package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * Answer of redeeming a card. Callers only wait for it and read no members.
 */
public class XSCardPayEntity {
}
