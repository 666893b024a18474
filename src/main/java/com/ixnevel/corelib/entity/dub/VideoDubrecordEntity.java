package com.ixnevel.corelib.entity.dub;

/**
 * One dubbing of the student's history. free is 1 for a free video.
 */
public class VideoDubrecordEntity {

    public String id;
    public int free;
}
