package com.ixnevel.corelib.core.network.service.composition;

import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 作文批改接口：提交批改、批改记录、修改记录、剩余批改次数。
 */
public interface CompositionService {

    /**
     * 提交作文批改
     *
     * @param params body_text、c_id（修改时为原作文 id）
     */
    @FormUrlEncoded
    @POST("api/composition/submit")
    Observable<BaseEntity<XSSubmitEntity>> submit(@FieldMap Map<String, Object> params);

    /**
     * 批改记录
     */
    @GET("api/composition/records")
    Observable<BaseEntity<XSCorrectRecordEntity>> getCorrectRecord();

    /**
     * 一篇作文的修改记录
     *
     * @param params c_id
     */
    @GET("api/composition/modify-records")
    Observable<BaseEntity<XSCorrectRecordEntity>> getModifyRecord(@QueryMap Map<String, Object> params);

    /**
     * 剩余批改次数
     */
    @GET("api/composition/correct-number")
    Observable<BaseEntity<XSCorrectNumbersEntity>> getCorrectNumber();

    /**
     * 记一次拍照批改
     *
     * @param number 备注
     */
    @FormUrlEncoded
    @POST("api/composition/correct-number")
    Observable<BaseEntity<Boolean>> saveCorrectNumber(@Field("number") String number);
}
