/*
 * Declares the Retrofit endpoints of the mock-exam module; MoldTestRSManager creates proxies of
 * this interface and wraps each call. Most methods are GETs whose @QueryMap params become query
 * parameters and whose JSON response is read into a BaseEntity wrapper. getPagerViewInfo and
 * getPagerViewInfoV1 return a plain String, and the manager creates them from its
 * string-converting Retrofit. Every path starts with "/", so Retrofit resolves it against the root
 * of the base URL's host and drops any path segment the base URL carries. The two POSTs are
 * form-encoded and send their maps as body fields.
 */
package com.ixnevel.mockexam.core.network.service;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.v0.MockExamItemEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** description: 模考api */
public interface MockExamService {

    /**
     * 请求用户信息
     *
     * @param params 参数
     * @return 用户信息
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> params);

    /**
     * 请求welcome
     *
     * @param params 参数
     * @return 系统信息
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> params);


    /**
     * 获取筛选栏信息
     */
    @GET("/examination/pager/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreeningList(
            @QueryMap Map<String, String> params);

    /**
     * 获取试卷列表
     *
     * @param params 参数
     * @return 模拟考试列表
     */
    @GET("/examination/pager/filter")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(
            @QueryMap Map<String, String> params);

    /**
     * 试卷信息
     */
    @GET("/exam/newpaper/view")
    Observable<String> getPagerViewInfoV1(
            @QueryMap Map<String, String> params
    );

    /**
     * 获取试卷原始数据的信息
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerViewInfo(
            @QueryMap Map<String, String> params
    );

    /**
     * 获取未完成试卷列表
     *
     * @return 未完成列表
     */
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(@QueryMap Map<String, String> params);


    /**
     * 获取已完成考试记录
     */
    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(
            @QueryMap Map<String, String> params);

    /**
     * Returns a single MockExamRecordsEntity rather than a list like the two record queries above;
     * MoldTestRSManager.getPaperState wraps it.
     */
    @GET("/student/pager/haveScore")
    Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(
            @QueryMap Map<String, String> params);
    /**
     * 获取总体的分数信息
     */
    @GET("/examination/pager/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(
            @QueryMap Map<String, String> params);

    /**
     *  获取总体的分数信息
     */
    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(
            @QueryMap Map<String, String> params);

    /*****************************************发布与开始任务********************************************************************/

    /**
     * 发布任务
     */
    @FormUrlEncoded
    @POST("/examination/task/publish")
    Observable<BaseEntity<PublishEntity>> formPublishPager(@Query("access-token") String accessToken,
                                                  @FieldMap Map<String, String> params);

    /**
     * A GET, unlike the form-encoded startTestTask below: params travel as query parameters and
     * the body is read into a StartTestPagerEntity.
     */
    @GET("/examination/task/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTestPager(
            @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/examination/task")
    Observable<BaseEntity<String>> startTestTask(@FieldMap Map<String, String> header,
                                        @FieldMap Map<String, String> params);

    /**
     *重做作业
     */
    @GET("/usertask/unfinished/redo-homework")
    Observable<BaseEntity<TpRedoEntity>> getReDoInfo(@Query("access-token") String access_token,
                                           @Query("result_id") String result_id);




    /**
     * 免费专辑列表（按筛选条件：type_speak_listen、area、grade、type、status）
     */
    @GET("/examination/album/list")
    Observable<BaseEntity<List<FreeAlbumItemEntity>>> getAlbumList(@QueryMap Map<String, String> params);

    /**
     * 一个专辑里的试卷（album_id）
     */
    @GET("/examination/album/papers")
    Observable<BaseEntity<List<MockExamItemEntity>>> getAlbumPapers(@QueryMap Map<String, String> params);
}
