/*
 * Data for one question-stem item; instance() copies the presenter and four strings into public
 * fields and leaves isReading false.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * 小题题干条目（口语题等）：题号与题干、题目id、图片与视频。提交时以空结果报这道题。
 */
public class SSTypeQuestionParagraphEntity extends SSTypeEntity {

    public TPCorePresenter presenter;
    public String title;
    public String problemId;
    public String pic;
    public String videoUrl;

    /**
     * title, problemId, pic and videoUrl are four Strings in a row, so argument order must match
     * the parameters exactly or each field gets another's value without any error.
     */
    public static SSTypeQuestionParagraphEntity instance(TPCorePresenter presenter, String title,
                                                         String problemId, String pic, String videoUrl) {
        SSTypeQuestionParagraphEntity entity = new SSTypeQuestionParagraphEntity();
        entity.presenter = presenter;
        entity.title = title;
        entity.problemId = problemId;
        entity.pic = pic;
        entity.videoUrl = videoUrl;
        return entity;
    }
}
