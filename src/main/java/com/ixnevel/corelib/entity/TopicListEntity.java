package com.ixnevel.corelib.entity;

/**
 * One topic tag of a dubbing video.
 */
public class TopicListEntity {

    public String topic1;
}
