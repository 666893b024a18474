package com.ixnevel.corelib.core.network.service.mockexam;

import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 模考接口：筛选条件、答题总览、答题进度提交。
 */
public interface MockExamService {

    /**
     * 模考列表的筛选条件
     *
     * @param params access-token、type_speak_listen
     */
    @GET("api/exam/conditions")
    Observable<BaseEntity<MockFilterEntity>> getMockExamCondition(@QueryMap Map<String, String> params);

    /**
     * 一份试卷的答题总览
     *
     * @param params access-token、paper_id、task_id
     */
    @GET("api/exam/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> params);

    /**
     * 提交答题进度，两组参数都放在表单里
     *
     * @param task    access-token、task_id、time、completed、request_id、record_id、connection_id、result_id
     * @param answers 本页的答案
     */
    @FormUrlEncoded
    @POST("api/exam/task")
    Observable<BaseEntity<String>> startTestTask(@FieldMap Map<String, String> task,
                                                 @FieldMap Map<String, String> answers);
}
