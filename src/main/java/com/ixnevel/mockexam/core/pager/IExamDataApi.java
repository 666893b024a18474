package com.ixnevel.mockexam.core.pager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 按试卷版本取试卷原始数据（一段 JSON 文本，由调用方按版本解析）。
 */
public interface IExamDataApi {

    /**
     * @param params access-token 与试卷 id
     * @return the raw answer, delivered on the main thread
     */
    Observable<String> getPagerViewInfo(Map<String, String> params);
}
