package com.galnerex.bean;

import java.util.List;

/**
 * The phone numbers logged in with on one app, oldest first. RecordStore keeps a list of these as
 * JSON.
 */
public class LoginRecord {
    public String appId;
    public List<String> accounts;
}
