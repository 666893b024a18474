package com.ixnevel.corelib.core.network.service.task;

import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 作业接口：作业列表、作业详情、答题提交、完成记录、错题本。
 * The endpoints typed as String hand back the raw body; their callers parse the "data" part
 * themselves.
 */
public interface TaskService {

    /**
     * 未完成作业列表
     *
     * @param params access-token、page、edition、can_use
     */
    @GET("api/task/unfinished")
    Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnFinishWorkList(@QueryMap Map<String, String> params);

    /**
     * 未开始的作业列表
     */
    @GET("api/task/unstarted")
    Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnstartUnFinishWorkList();

    /**
     * 已完成作业列表
     *
     * @param params access-token、page
     */
    @GET("api/task/finished")
    Observable<BaseEntity<XSFinishWorkList>> getFinishWorkList(@QueryMap Map<String, String> params);

    /**
     * 试卷作业的出分状态
     *
     * @param params result_id[0]、result_id[1] ...
     */
    @GET("api/task/paper-state")
    Observable<BaseEntity<List<XSTaskPaperStateEntity>>> requestTaskPaperScoreState(@QueryMap Map<String, String> params);

    /**
     * 作业详情（各题型及完成状态）
     *
     * @param params result_id、access-token
     */
    @GET("api/task/detail")
    Observable<BaseEntity<XSUnFinishWorkDetailEntity>> getUnFinishWorkDetailList(@QueryMap Map<String, String> params);

    /**
     * 某一题型的题目内容，原样返回
     *
     * @param params category、result_id
     */
    @GET("api/task/job-detail")
    Observable<String> getJobDetailInfo(@QueryMap Map<String, String> params);

    /**
     * 某一题型已保存的答案，原样返回
     *
     * @param params category、result_id
     */
    @GET("api/task/answer-cache")
    Observable<String> getJobAnswerCache(@QueryMap Map<String, String> params);

    /**
     * 提交答案
     *
     * @param answers question_and_answer[content_id] 等答题内容
     * @param params  result_id、category
     * @return 本次保存的题目 id
     */
    @FormUrlEncoded
    @POST("api/task/answer")
    Observable<BaseEntity<List<String>>> submitWorkByXTBC(@FieldMap Map<String, Object> answers,
                                                          @QueryMap Map<String, Object> params);

    /**
     * 提交一个题型
     *
     * @param params result_id、category
     */
    @FormUrlEncoded
    @POST("api/task/category/submit")
    Observable<BaseEntity<XSSubmitResEntity>> submitCategoryTask(@FieldMap Map<String, Object> params);

    /**
     * 提交整份作业
     *
     * @param params result_id、app_memo
     */
    @FormUrlEncoded
    @POST("api/task/submit")
    Observable<BaseEntity<Object>> submitAllTasks(@FieldMap Map<String, Object> params);

    /**
     * 重做作业。The last path segment is "redo-homework", which RetryIntercepter never retries.
     *
     * @param params result_id
     */
    @GET("api/task/redo-homework")
    Observable<BaseEntity<XSRedoEntity>> requestRedoCategoryTask(@QueryMap Map<String, Object> params);

    /**
     * 已完成作业的得分详情
     *
     * @param params result_id
     */
    @GET("api/task/record/detail")
    Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteRecordDetailWithResultId(@QueryMap Map<String, Object> params);

    /**
     * 已完成配音作业的详情
     *
     * @param params result_id
     */
    @GET("api/task/record/dubbing")
    Observable<BaseEntity<XSDubbingDetailEntity>> getCompleteDubbingAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * 已完成作文作业的详情，原样返回
     *
     * @param params result_id、category
     */
    @GET("api/task/record/composition")
    Observable<String> getCompleteCompositionDetail(@QueryMap Map<String, Object> params);

    /**
     * 错题本列表
     *
     * @param params page、offset、list、time
     */
    @GET("api/task/wrong/list")
    Observable<BaseEntity<ErrorListEntity>> errorList(@QueryMap Map<String, String> params);

    /**
     * 错题详情
     *
     * @param params result_id、qid
     */
    @GET("api/task/wrong/detail")
    Observable<BaseEntity<WroogBookDetailEntity>> errorQuestionInfo(@QueryMap Map<String, String> params);

    /**
     * 可选的错因
     *
     * @param params type
     */
    @GET("api/task/wrong/reasons")
    Observable<BaseEntity<List<String>>> errorReason(@QueryMap Map<String, String> params);

    /**
     * 保存错因
     *
     * @param params result_id、qid、reason
     */
    @FormUrlEncoded
    @POST("api/task/wrong/reason")
    Observable<BaseEntity<Boolean>> submitReason(@FieldMap Map<String, String> params);
}
