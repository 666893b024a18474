package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * An album of the free mock-exam list: its grade, name, number of papers, cover and whether it
 * needs VIP.
 */
public class FreeAlbumItemEntity {

    public String id;
    public String vip;
    public String grade;
    public String name;
    public String paperCount;
    public String pic;
}
