package com.ixnevel.corelib.entity;

import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;

/**
 * A dubbing item of a task record: the video it dubs and the category row of the record.
 */
public class DubbingEntity {

    public VideoInfoEntity videoInfoEntity;
    public XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean;
}
