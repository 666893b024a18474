package com.ixnevel.corelib.core.network.service.pay.entity;

import java.util.List;

/**
 * One order of the student's order list, with its pay status and goods.
 */
public class XSOrderListEntity {

    private String id;
    private String pay_status;
    private List<GoodsBean> goods;

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * One goods of the order.
     */
    public static class GoodsBean {
        private String goods_name;
        private String price;
        private String create_time;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
