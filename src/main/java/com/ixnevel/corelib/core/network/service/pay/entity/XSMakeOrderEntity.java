package com.ixnevel.corelib.core.network.service.pay.entity;

import java.util.List;

/**
 * An order just made, with the goods in it.
 */
public class XSMakeOrderEntity {

    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * One goods of the order: its name, price and the id of the order.
     */
    public static class GoodsBean {
        private String goods_name;
        private String price;
        private String order_id;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
