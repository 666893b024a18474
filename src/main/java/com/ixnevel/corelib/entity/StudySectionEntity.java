package com.ixnevel.corelib.entity;

import java.util.List;

/**
 * The filters of the dubbing list: study periods and video types.
 */
public class StudySectionEntity {

    public List<StudySectionItemEntity> periods;
    public List<StudySectionItemEntity> types;
}
