package com.ixnevel.corelib.core.network.service.pay;

import com.ixnevel.corelib.core.network.service.pay.entity.XSCardInfoEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardPayEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSMakeOrderEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSOrderListEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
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
 * 支付接口：商品、下单、支付方式、支付信息、订单列表、兑换卡。
 */
public interface PayService {

    /**
     * 商品列表
     *
     * @param params app_id
     */
    @GET("api/pay/goods")
    Observable<BaseEntity<List<XSGoodsDetailEntity>>> getGoodsList(@QueryMap Map<String, String> params);

    /**
     * 下单，订单生成时未支付
     *
     * @param params goods：[{"goods_id":1,"quantity":1}]
     */
    @FormUrlEncoded
    @POST("api/pay/order")
    Observable<BaseEntity<XSMakeOrderEntity>> makeorder(@FieldMap Map<String, String> params);

    /**
     * 可用的支付方式
     *
     * @param params source_id
     */
    @GET("api/pay/types")
    Observable<BaseEntity<List<XSPayTypeEntity>>> getOrderType(@QueryMap Map<String, String> params);

    /**
     * 订单的支付信息，原样返回：data 随支付平台不同是对象或字符串
     *
     * @param params order_id、pay_type
     */
    @FormUrlEncoded
    @POST("api/pay/order/payment")
    Observable<String> getOrderPayment(@FieldMap Map<String, String> params);

    /**
     * 我的订单
     */
    @GET("api/pay/orders")
    Observable<BaseEntity<List<XSOrderListEntity>>> getOrderList();

    /**
     * 查询兑换卡
     *
     * @param params app_id、cd_key
     */
    @GET("api/pay/card")
    Observable<BaseEntity<XSCardInfoEntity>> getCardInfo(@QueryMap Map<String, String> params);

    /**
     * 使用兑换卡
     *
     * @param params app_id、cd_key、source
     */
    @FormUrlEncoded
    @POST("api/pay/card/exchange")
    Observable<BaseEntity<XSCardPayEntity>> exchange(@FieldMap Map<String, String> params);
}
