package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.num;
import static server.Store.str;

/**
 * Goods, orders and cards. Orders are made unpaid; no payment platform can be reached from here,
 * so a payment request answers the order's details and the order stays unpaid. An order is paid
 * only when the payment platform calls the notify address (api/pay/notify/alipay) named in the
 * order string; only the Alipay stand-in does that, and only when a test has made it answer paid.
 */
final class Pay {

    private Pay() {
    }

    static Reply route(Store store, JsonObject user, Request r) {
        switch (r.path) {
            case "api/pay/goods": {
                // des: the price of one day, in cents, as the goods row shows it ("¥1/天")
                JsonArray goods = new JsonArray();
                for (JsonElement element : store.list("goods")) {
                    JsonObject item = element.getAsJsonObject().deepCopy();
                    item.addProperty("des", String.valueOf(num(item, "price") / Math.max(1, num(item, "days"))));
                    goods.add(item);
                }
                return Reply.ok(goods);
            }
            case "api/pay/types":
                return Reply.ok(store.list("pay_types"));
            case "api/pay/order":
                return makeOrder(store, user, r);
            case "api/pay/orders": {
                JsonArray list = new JsonArray();
                for (int i = store.orders.size() - 1; i >= 0; i--) {
                    if (str(store.orders.get(i), "user_id").equals(str(user, "id"))) {
                        list.add(store.orders.get(i));
                    }
                }
                return Reply.ok(list);
            }
            case "api/pay/order/payment":
                return payment(store, user, r);
            case "api/pay/card": {
                JsonObject card = store.find("redeem_codes", "code", r.get("cd_key"));
                if (card == null) {
                    return Reply.fail("2201", "兑换卡不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("good_name", str(card, "name"));
                // 1: used up (the centre then says "该学习卡已使用或已过期"); 0: can be redeemed
                data.addProperty("state", str(card, "used_by").isEmpty() ? 0 : 1);
                return Reply.ok(data);
            }
            case "api/pay/card/exchange":
                return Routes.redeem(store, user, r.get("cd_key"));
            default:
                return null;
        }
    }

    private static Reply makeOrder(Store store, JsonObject user, Request r) {
        JsonArray wanted;
        try {
            wanted = com.google.gson.JsonParser.parseString(r.get("goods")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("5001", "商品参数错误");
        }
        String orderId = "XT" + store.nextId();
        JsonArray goods = new JsonArray();
        long total = 0;
        for (JsonElement w : wanted) {
            JsonObject item = store.find("goods", "id", str(w.getAsJsonObject(), "goods_id"));
            if (item == null) {
                return Reply.fail("5002", "商品不存在");
            }
            int quantity = Math.max(1, num(w.getAsJsonObject(), "quantity"));
            total += (long) num(item, "price") * quantity;
            JsonObject bean = new JsonObject();
            bean.addProperty("order_id", orderId);
            bean.addProperty("goods_id", str(item, "id"));
            bean.addProperty("goods_name", str(item, "name"));
            bean.addProperty("price", String.valueOf(num(item, "price") * quantity));
            bean.addProperty("days", num(item, "days"));
            bean.addProperty("create_time", Routes.now());
            goods.add(bean);
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.addProperty("user_id", str(user, "id"));
        order.addProperty("total", String.valueOf(total));
        order.addProperty("pay_status", 0);
        order.addProperty("created", Routes.now());
        order.add("goods", goods);
        store.orders.add(order);
        return Reply.ok(order);
    }

    private static Reply payment(Store store, JsonObject user, Request r) {
        JsonObject order = null;
        for (JsonObject o : store.orders) {
            if (str(o, "id").equals(r.get("order_id")) && str(o, "user_id").equals(str(user, "id"))) {
                order = o;
            }
        }
        JsonObject type = store.find("pay_types", "id", r.get("pay_type"));
        if (order == null || type == null) {
            return Reply.fail("5003", "订单或支付方式不存在");
        }
        if (num(order, "pay_status") == 1) {
            return Reply.fail("5004", "订单已支付");
        }
        if ("2".equals(str(type, "pay_platform"))) {
            // a pay string for the Alipay client
            return Reply.ok("out_trade_no=" + str(order, "id") + "&total_amount=" + str(order, "total")
                    + "&notify_url=" + r.baseUrl() + "api/pay/notify/alipay");
        }
        JsonObject data = new JsonObject();
        data.addProperty("appid", "YOUR_APP_ID");
        data.addProperty("partnerid", "0");
        data.addProperty("prepayid", "prepay_" + str(order, "id"));
        data.addProperty("noncestr", str(order, "id"));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("sign", Integer.toHexString((str(order, "id") + str(order, "total")).hashCode()));
        return Reply.ok(data);
    }

    /**
     * The payment platform's notice that an order is paid (out_trade_no, total_amount,
     * trade_status): a TRADE_SUCCESS for the order's full amount marks it paid and makes its buyer
     * VIP for the days of its goods.
     */
    static Reply alipayNotify(Store store, Request r) {
        JsonObject order = null;
        for (JsonObject o : store.orders) {
            if (str(o, "id").equals(r.get("out_trade_no"))) {
                order = o;
            }
        }
        if (order == null || !"TRADE_SUCCESS".equals(r.get("trade_status"))
                || !str(order, "total").equals(r.get("total_amount"))) {
            return Reply.text("text/plain", "failure");
        }
        if (num(order, "pay_status") != 1) {
            order.addProperty("pay_status", 1);
            JsonObject buyer = store.find("users", "id", str(order, "user_id"));
            for (JsonElement bean : order.getAsJsonArray("goods")) {
                Routes.extendVip(buyer, num(bean.getAsJsonObject(), "days"));
            }
        }
        return Reply.text("text/plain", "success");
    }
}
