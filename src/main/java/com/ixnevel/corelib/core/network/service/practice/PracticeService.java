package com.ixnevel.corelib.core.network.service.practice;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 练习接口：教材版本、教材的单元与课时、课时内容、练习提交与练习记录。
 */
public interface PracticeService {

    /**
     * 当前使用的教材
     *
     * @param bookType "0" 按题型，"1" 按单元
     */
    @GET("api/practice/textbook")
    Observable<BaseEntity<TextBookInfo>> getTextBookInfo(@Query("book_type") String bookType);

    /**
     * 教材的单元与课时
     *
     * @param bookId 教材 id
     */
    @GET("api/practice/textbook/units")
    Observable<BaseEntity<List<TextBookDetail>>> getTextBookDetailInfo(@Query("book_id") String bookId);

    /**
     * 按学段取教材的单元与课时
     *
     * @param departId 学段 id
     * @param period   学期
     */
    @GET("api/practice/books")
    Observable<BaseEntity<List<TextBookDetail>>> getBookList(@Query("depart_id") String departId,
                                                             @Query("period") String period);

    /**
     * 课时下的题型
     *
     * @param lessonId 课时 id
     * @param bookId   教材 id
     */
    @GET("api/practice/lesson")
    Observable<BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>> getTextBookDetails(@Query("lesson_id") String lessonId,
                                                                                             @Query("book_id") String bookId);

    /**
     * 课时某一题型的内容，原样返回
     *
     * @param exerciseId 题组
     * @param type       题型名
     */
    @GET("api/practice/lesson/content")
    Observable<String> getTextBookLessonDetailsWords(@Query("exercise_id") String exerciseId,
                                                      @Query("type") String type);

    /**
     * 可选的教材版本
     *
     * @param bookType 教材类型
     */
    @GET("api/practice/versions")
    Observable<BaseEntity<List<NewChooseBookEntity>>> getVersionBook(@Query("book_type") String bookType);

    /**
     * 保存选用的教材版本
     */
    @FormUrlEncoded
    @POST("api/practice/version")
    Observable<BaseEntity<Boolean>> setUseTextBookVersion(@Field("book_type") String bookType,
                                                          @Field("version_period") String versionPeriod,
                                                          @Field("version_id") String versionId,
                                                          @Field("content_id") String contentId);

    /**
     * 提交一次课时练习
     *
     * @param params lessons_id、category、aname、start_date、end_date、content_num、ok_num、unit_id、answer
     */
    @FormUrlEncoded
    @POST("api/practice/submit")
    Observable<BaseEntity<PracticeSubmitEntity>> submitPractice(@FieldMap Map<String, Object> params);

    /**
     * 练习记录，分页
     *
     * @param page 页码
     * @param type 记录类型
     */
    @GET("api/practice/records")
    Observable<BaseEntity<PracticeRecordEntity>> getPracticeRecordList(@Query("page") String page,
                                                                       @Query("type") String type);
}
