/*
 * Data for one choice item; instance() stores the presenter, the choice data and an optional video
 * url in public fields.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * 选择题条目：题目与选项，以及可选的视频。
 */
public class SSTypeQuestionSelectEntity extends SSTypeEntity {

    public TPCorePresenter presenter;
    /**
     * Holds a single ChoiceEntity despite the plural name.
     */
    public ChoiceEntity mChoiceEntities;
    public String videoUrl;

    /**
     * The choice object is stored by reference, so changes made to it elsewhere are seen through
     * this item.
     */
    public static SSTypeQuestionSelectEntity instance(TPCorePresenter presenter, ChoiceEntity choiceEntity,
                                                      String videoUrl) {
        SSTypeQuestionSelectEntity entity = new SSTypeQuestionSelectEntity();
        entity.presenter = presenter;
        entity.mChoiceEntities = choiceEntity;
        entity.videoUrl = videoUrl;
        return entity;
    }
}
