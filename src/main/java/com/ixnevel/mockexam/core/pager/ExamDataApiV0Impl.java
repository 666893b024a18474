/*
 * A stateless singleton that hands the params straight to the network manager's older paper-view
 * request and returns its Observable unchanged.
 */
package com.ixnevel.mockexam.core.pager;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 旧版试卷（examination/pager/view）的数据来源。
 */
public class ExamDataApiV0Impl implements IExamDataApi {

    /**
     * Created eagerly at class load, so instance() needs no locking.
     */
    private static final ExamDataApiV0Impl INSTANCE = new ExamDataApiV0Impl();

    private ExamDataApiV0Impl() {
    }

    public static ExamDataApiV0Impl instance() {
        return INSTANCE;
    }

    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> params) {
        return MoldTestRSManager.getInstance().getPagerViewInfo(params);
    }
}
