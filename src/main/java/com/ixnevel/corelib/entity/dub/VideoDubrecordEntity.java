package com.ixnevel.corelib.entity.dub;

/**
 * One dubbing of the student's history. free is 1 for a free video.
 */
public class VideoDubrecordEntity {

    public String id;
    public int free;
    /** 视频标题 */
    public String title;
    /** 这次配音的平均分 */
    public String average;
}
