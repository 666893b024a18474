/*
 * Gives the mock-exam screens one shared entry point for their HTTP calls: each public method gets
 * a MockExamService proxy from a Retrofit instance, calls the matching endpoint and passes the
 * result through the inherited transformation before returning the Observable. Three Retrofit
 * sources are used. The JSON one is built on AppConfig's getNativeUrl2 and serves most calls. A
 * string variant on the same URL serves the raw paper-view payloads. One built on getAppInfoUrl is
 * used only by requestBaseInfo. The class keeps no request state of its own, and startTestTask is
 * the one method that assembles parameters itself before the call.
 */
package com.ixnevel.mockexam.core.network;

import android.text.TextUtils;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.core.network.service.MockExamService;
import com.ixnevel.mockexam.entity.v0.MockExamItemEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * description: 模考api调度类
 */
public class MoldTestRSManager extends WrapperRetrofitManager {

    /**
     * Holder idiom: the JVM creates sInstance only when getInstance first touches this nested
     * class, and class initialisation runs once, so every caller shares one manager without
     * explicit locking.
     */
    private static class ApiWrapperHolder {
        private static final MoldTestRSManager sInstance = new MoldTestRSManager();
    }

    public static MoldTestRSManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    @Override
    protected Retrofit getRetrofit() {
        // Reads the base URL from AppConfig each time it is called and feeds it to the inherited
        // createRetrofit; getMockExamService and getUserService both go through here.
        return createRetrofit(AppConfig.getInstance().getNativeUrl2());
    }

    @Override
    protected Retrofit getRetrofitForString() {
        // Same base URL as getRetrofit, but built through createRetrofitForString; only
        // getMockExamServiceForString uses it, which is why getPagerViewInfo and
        // getPagerViewInfoV1 emit raw String bodies instead of a BaseEntity.
        return createRetrofitForString(AppConfig.getInstance().getNativeUrl2());
    }

    @Override
    protected Retrofit getRetrofitWelcome() {
        // Uses the app-info base URL instead of getNativeUrl2, so calls made through it reach a
        // different host from every other method here.
        return createRetrofit(AppConfig.getInstance().getAppInfoUrl());
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> params) {
        return transformation(getMockExamService().requestUserInfo(params));
    }

    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> params) {
        // Builds its proxy directly from getRetrofitWelcome rather than through
        // getMockExamService; it is the only method that uses the app-info host.
        return transformation(getRetrofitWelcome().create(MockExamService.class).requestBaseInfo(params));
    }

    /**
     * Creates the service proxy from getRetrofit on each call, so every request method below
     * resolves its Retrofit instance, and with it the base URL, at call time.
     */
    private MockExamService getMockExamService() {
        return getRetrofit().create(MockExamService.class);
    }

    private MockExamService getMockExamServiceForString() {
        return getRetrofitForString().create(MockExamService.class);
    }

    private UserService getUserService() {
        return getRetrofit().create(UserService.class);
    }

    /**
     * 获取筛选栏信息
     */
    public Observable<BaseEntity<ScreeningEntity>> getScreeningList(Map<String, String> params) {
        return transformation(getMockExamService().getScreeningList(params));
    }

    /**
     * 获取试卷列表
     *
     * @param params 参数
     * @return 模拟考试列表
     */
    public Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(Map<String, String> params) {
        return transformation(getMockExamService().getFilterList(params));
    }

    /**
     * 获取未完成试卷列表
     *
     * @return 未完成列表
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(Map<String, String> params) {
        return transformation(getMockExamService().getUnfinishedPaperList(params));
    }

    /**
     * 获取已完成考试记录
     *
     * @return 已完成考试记录列表
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(Map<String, String> params) {
        return transformation(getMockExamService().getCompletedPaperList(params));
    }

    public Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(Map<String, String> params) {
        return transformation(getMockExamService().getPaperState(params));
    }

    /**
     * 获取总体的分数信息
     */
    public Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(Map<String, String> params) {
        return transformation(getMockExamService().getSummaryInfo(params));
    }

    /**
     *  获取总体的分数信息
     */
    public Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(Map<String, String> params) {
        return transformation(getMockExamService().getTranscriptInfo(params));
    }

    /**
     * 获取试卷原始数据的信息
     */
    public Observable<String> getPagerViewInfo(Map<String, String> params) {
        // The response stays an unparsed String; turning it into a paper model is left to the
        // subscriber.
        return transformation(getMockExamServiceForString().getPagerViewInfo(params));
    }

    /**
     * 获取试卷原始数据的信息
     */
    public Observable<String> getPagerViewInfoV1(Map<String, String> params) {
        return transformation(getMockExamServiceForString().getPagerViewInfoV1(params));
    }

    /*****************************************发布与开始任务********************************************************************/

    /**
     * 发布任务
     */
    public Observable<BaseEntity<PublishEntity>> formPublishPager(String accessToken, Map<String, String> params) {
        // The token goes out as the access-token query parameter, while params become the
        // form-encoded POST body.
        return transformation(getMockExamService().formPublishPager(accessToken, params));
    }

    public Observable<BaseEntity<StartTestPagerEntity>> startTestPager(Map<String, String> params) {
        return transformation(getMockExamService().startTestPager(params));
    }

    public Observable<BaseEntity<String>> startTestTask(String accessToken, String taskId,
                                               String time, String completed, String requestId,
                                               String recordId,
                                               String connectionId, String resultId, Map<String, String> params) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("access-token", accessToken);
        header.put("task_id", taskId);
        header.put("time", time);
        header.put("completed", completed);
        header.put("request_id", requestId);
        header.put("record_id", recordId);
        header.put("connection_id", connectionId);
        header.put("result_id", resultId);
        //completed 为 "1" 时附带 app_memo
        String appMemo = AppConfig.getInstance().getLastSyncTime();
        // app_memo is added only when completed is exactly "1" and AppConfig holds a non-empty
        // last sync time. For example, completed "0" sends the eight keys alone, while completed
        // "1" with a stored sync time sends nine.
        if (! TextUtils.isEmpty(appMemo) && TextUtils.equals("1", completed)) {
            header.put("app_memo", appMemo);
        }
        return transformation(getMockExamService().startTestTask(header, params));
    }

    /**
     * 重做
     */
    public Observable<BaseEntity<TpRedoEntity>> getReDoInfo(String accessToken, String resultId) {
        // Token and result id are passed as two separate query parameters; unlike the other
        // methods, no params map is taken.
        return transformation(getMockExamService().getReDoInfo(accessToken, resultId));
    }

    /**
     * 免费专辑列表
     */
    public Observable<BaseEntity<List<FreeAlbumItemEntity>>> getAlbumList(Map<String, String> params) {
        return transformation(getMockExamService().getAlbumList(params));
    }

    /**
     * 专辑里的试卷
     */
    public Observable<BaseEntity<List<MockExamItemEntity>>> getAlbumPapers(Map<String, String> params) {
        return transformation(getMockExamService().getAlbumPapers(params));
    }
}
