package com.ixnevel.corelib.entity;

/**
 * One recorded dubbing clip to be mixed into the video: its file and where it starts and ends in
 * the video, in seconds.
 */
public class ComposeEntity {

    public String path;
    public double startOffset;
    public double endOffset;
}
