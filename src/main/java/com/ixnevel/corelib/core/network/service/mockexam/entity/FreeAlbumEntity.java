package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * A free album of mock-exam papers.
 */
public class FreeAlbumEntity {

    /**
     * One paper of the album. isTest is 1 when the student has done it.
     */
    public static class AlbumPaperBean {
        public String name;
        public String tag;
        public int isTest;
    }
}
