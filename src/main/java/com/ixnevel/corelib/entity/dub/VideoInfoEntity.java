package com.ixnevel.corelib.entity.dub;

import com.ixnevel.corelib.entity.TopicListEntity;

import java.util.List;

/**
 * A dubbing video: its key, title, description, topics, cover and original video.
 */
public class VideoInfoEntity {

    public String videoKey;
    public String title;
    public String videoDesc;
    public List<TopicListEntity> topicList;
    public String imgpath;
    public String orgPath;
}
