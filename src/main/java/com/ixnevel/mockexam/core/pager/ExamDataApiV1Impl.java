/*
 * A stateless singleton that passes the params to the network manager's V1 paper-view request and
 * returns its Observable unchanged.
 */
package com.ixnevel.mockexam.core.pager;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 新版试卷（exam/newpaper/view）的数据来源。
 */
public class ExamDataApiV1Impl implements IExamDataApi {

    /**
     * Created eagerly at class load, so instance() needs no locking.
     */
    private static final ExamDataApiV1Impl INSTANCE = new ExamDataApiV1Impl();

    private ExamDataApiV1Impl() {
    }

    public static ExamDataApiV1Impl instance() {
        return INSTANCE;
    }

    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> params) {
        return MoldTestRSManager.getInstance().getPagerViewInfoV1(params);
    }
}
