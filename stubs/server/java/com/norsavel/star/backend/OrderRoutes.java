// Part of the stand-in for the app's backend (CommonUrl.BASE, which can't be had), for the tests and the start only.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.norsavel.star.backend.StubServer.Answer;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.norsavel.star.backend.StubServer.copy;
import static com.norsavel.star.backend.StubServer.count;
import static com.norsavel.star.backend.StubServer.goodsTotal;
import static com.norsavel.star.backend.StubServer.money;
import static com.norsavel.star.backend.StubServer.needUser;
import static com.norsavel.star.backend.StubServer.refuse;
import static com.norsavel.star.backend.StubServer.str;

/**
 * Checkout, payment, the order list and membership. A goods order ("orders") is status 1 unpaid,
 * 2 paid (to ship), 3 shipped, 4 received, 5 closed, 6 expired (unpaid for 30 minutes); its stock
 * and star beans are taken when it is paid, and an order whose stock is gone by then is closed
 * with out_of_stock set (the money goes back). A membership order ("vip_orders") raises the
 * buyer to its level when paid. Paying is asked of WeChat (pay_type 2) or Alipay (pay_type 1):
 * User/payOrder answers what their SDKs take; their notice arrives as StubServer.notifyPaid.
 */
final class OrderRoutes {
    private static final long EXPIRY_SECONDS = 30 * 60;
    private static final String WX_APP_ID = "wx0standin0000000";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String ALIPAY_APP_ID = "2021000000000000";
    private static final String MERCHANT_KEY = "stand-in-merchant-key";
    private static final String[] TABLES = {"", "orders", "ticket_orders", "vip_orders"};

    private final StubServer server;

    OrderRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        for (Object o : server.table("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.containsKey("created_hours_ago")) {
                order.put("created", server.now() - order.getLongValue("created_hours_ago") * 3600);
            }
        }
        for (Object o : server.table("expresses")) {
            for (Object step : ((JSONObject) o).getJSONArray("list")) {
                JSONObject s = (JSONObject) step;
                if (s.containsKey("hours_ago")) {
                    s.put("time", StubServer.dateTime(server.now() - s.getLongValue("hours_ago") * 3600, "yyyy-MM-dd HH:mm:ss"));
                    s.remove("hours_ago");
                }
            }
        }
        server.route("shop/checkOrderFromCart", this::checkOrderFromCart);
        server.route("shop/addOrderFromCart", this::addOrderFromCart);
        server.route("User/payOrder", this::payOrder);
        server.route("User/checkOrderStatus", this::checkOrderStatus);
        server.route("User/changeOrderStatus", this::changeOrderStatus);
        server.route("Order/index", this::orderIndex);
        server.route("Order/state", this::orderState);
        server.route("Order/delete", this::orderDelete);
        server.route("order/express", this::express);
        server.route("user/addVipOrder", this::addVipOrder);
        server.route("Shop/get_recommend_goods", this::recommendGoods);
    }

    // ---------------------------------------------------------------- checkout from the cart

    /** The cart lines named by cids, as order lines, checked like a purchase. */
    private List<JSONObject> cartLines(StubRequest r, JSONObject user) {
        List<JSONObject> lines = new ArrayList<>();
        Map<String, Integer> perProduct = new LinkedHashMap<>();
        for (String cid : r.get("cids").split(",")) {
            if (cid.trim().isEmpty()) {
                continue;
            }
            JSONObject cart = server.ownLine(user, cid.trim());
            JSONObject g = server.find("goods", "pid", str(cart, "pid"));
            if (!server.lineValid(cart)) {
                throw refuse(str(g, "title") + "已下架或售罄");
            }
            JSONObject details = server.find("goods_details", "pid", str(g, "pid"));
            if (!StubServer.isMember(user) && details != null && "2".equals(str(details, "is_p_buy"))) {
                throw refuse("此商品不支持普通会员购买！");
            }
            perProduct.merge(str(g, "pid"), cart.getIntValue("sum"), Integer::sum);
            JSONObject view = server.cartLineView(cart, user);
            JSONObject line = new JSONObject(true);
            line.put("cid", str(cart, "cid"));
            copy(line, g, "pid", "title", "desc", "thumb", "star_beans");
            line.put("num", cart.getIntValue("sum"));
            line.put("price", str(view, "dis_price"));
            line.put("size", str(cart, "cate_size"));
            line.put("pack_id", str(cart, "pack_ids"));
            line.put("pack_name", str(view, "pack_name"));
            lines.add(line);
        }
        if (lines.isEmpty()) {
            throw refuse("请选择要结算的商品");
        }
        for (Map.Entry<String, Integer> e : perProduct.entrySet()) {
            server.checkQuantity(server.find("goods", "pid", e.getKey()), e.getValue());
        }
        return lines;
    }

    /** Shipping: each product's fee once, none when free (1) or paid on delivery (2). */
    private BigDecimal expressFee(List<JSONObject> lines) {
        BigDecimal fee = BigDecimal.ZERO;
        List<String> seen = new ArrayList<>();
        for (JSONObject line : lines) {
            JSONObject d = server.find("goods_details", "pid", str(line, "pid"));
            if (d != null && !seen.contains(str(line, "pid")) && !"1".equals(str(d, "is_cover_express_fee"))
                    && !"2".equals(str(d, "is_cover_express_fee")) && !str(d, "express_fee").isEmpty()) {
                fee = fee.add(d.getBigDecimal("express_fee"));
            }
            seen.add(str(line, "pid"));
        }
        return fee;
    }

    private static int beans(List<JSONObject> lines) {
        int n = 0;
        for (JSONObject line : lines) {
            n += line.getIntValue("star_beans") * line.getIntValue("num");
        }
        return n;
    }

    private Object checkOrderFromCart(StubRequest r) {
        JSONObject user = needUser(r);
        List<JSONObject> lines = cartLines(r, user);
        JSONArray products = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject g = server.find("goods", "pid", str(line, "pid"));
            JSONObject d = server.find("goods_details", "pid", str(line, "pid"));
            JSONObject p = new JSONObject(true);
            copy(p, line, "pid", "title", "desc", "thumb", "price");
            p.put("show_price", str(line, "price"));
            copy(p, g, "stock");
            p.put("num", str(line, "num"));
            copy(p, line, "star_beans");
            copy(p, d == null ? new JSONObject() : d, "express_fee", "is_cover_express_fee");
            p.put("count_point", str(user, "star_beans"));
            p.put("size", str(line, "size"));
            JSONArray packs = new JSONArray();
            if (!str(line, "pack_name").isEmpty()) {
                JSONObject pack = new JSONObject(true);
                pack.put("title", str(line, "pack_name"));
                packs.add(pack);
            }
            p.put("pack_arr", packs);
            products.add(p);
        }
        JSONObject data = new JSONObject(true);
        data.put("address", server.address(user, ""));
        data.put("product", products);
        data.put("total_money", money(goodsTotal(lines).add(expressFee(lines))));
        data.put("total_num", String.valueOf(count(lines)));
        return data;
    }

    private Object addOrderFromCart(StubRequest r) {
        JSONObject user = needUser(r);
        List<JSONObject> lines = cartLines(r, user);
        JSONObject address = server.address(user, r.get("aid"));
        if (r.get("aid").isEmpty() || address == null) {
            throw refuse("请选择收货地址");
        }
        if (beans(lines) > user.getIntValue("star_beans")) {
            throw refuse("星豆不足");
        }
        BigDecimal total = goodsTotal(lines).add(expressFee(lines));
        long now = server.now();
        JSONObject order = new JSONObject(true);
        order.put("id", server.nextId("orders", "id"));
        order.put("order_sn", StubServer.dateTime(now, "yyyyMMddHHmmss") + String.format("%04d", Integer.parseInt(order.getString("id"))));
        order.put("user_id", str(user, "id"));
        order.put("status", "1");
        for (JSONObject line : lines) {
            server.table("carts").remove(server.find("carts", "cid", str(line, "cid")));
            line.remove("cid");
        }
        order.put("lines", lines);
        order.put("express_fee", money(expressFee(lines)));
        order.put("total", money(total));
        order.put("star_beans", beans(lines));
        order.put("address", address);
        order.put("remark", r.get("remark"));
        order.put("created", now);
        server.table("orders").add(order);
        if (total.signum() == 0) {
            // Nothing to pay by WeChat or Alipay: paid with its star beans at once.
            server.notifyPaid(str(order, "order_sn"));
        }
        JSONObject data = new JSONObject(true);
        copy(data, order, "id", "order_sn");
        data.put("create_time", StubServer.dateTime(now, "yyyy-MM-dd HH:mm:ss"));
        data.put("money", str(order, "total"));
        data.put("is_dzf", total.signum() > 0 ? 1 : 0);
        return new Answer("下单成功", data);
    }

    // ---------------------------------------------------------------- payment

    /** Unpaid goods orders left for 30 minutes expire (status 6). */
    private void expire() {
        for (Object o : server.table("orders")) {
            JSONObject order = (JSONObject) o;
            if ("1".equals(str(order, "status")) && server.now() - order.getLongValue("created") >= EXPIRY_SECONDS) {
                order.put("status", "6");
            }
        }
    }

    /** The user's order with this order_sn in one table, or (table null) in any orders table. */
    private JSONObject ownOrder(JSONObject user, String table, String sn) {
        for (String name : table == null ? server.data().keySet().toArray(new String[0]) : new String[]{table}) {
            if (!name.equals("orders") && !name.endsWith("_orders")) {
                continue;
            }
            for (JSONObject order : server.rows(name, "user_id", str(user, "id"))) {
                if (!sn.isEmpty() && sn.equals(str(order, "order_sn"))) {
                    return order;
                }
            }
        }
        throw refuse("订单不存在");
    }

    private Object payOrder(StubRequest r) {
        JSONObject user = needUser(r);
        int type = r.get("type").isEmpty() ? 1 : r.getInt("type", 0);
        if (type < 1 || type >= TABLES.length) {
            throw refuse("订单类型错误");
        }
        expire();
        JSONObject order = ownOrder(user, TABLES[type], r.get("order_sn"));
        if (!"1".equals(str(order, "status"))) {
            throw refuse("6".equals(str(order, "status")) ? "订单已失效" : "该订单无需支付");
        }
        return payData(order, r.get("pay_type"), type == 3 ? "会员升级" : type == 2 ? "演出门票" : "商城订单");
    }

    /**
     * The pay data the billing SDK of payType takes for an unpaid order: WeChat's fields (2) or Alipay's
     * signed order string (1); the order keeps its pay type and trade number.
     */
    Object payData(JSONObject order, String payType, String subject) {
        String sn = str(order, "order_sn");
        String time = String.valueOf(server.now());
        if ("2".equals(payType)) {
            JSONObject data = new JSONObject(true);
            data.put("appid", WX_APP_ID);
            data.put("partnerid", WX_PARTNER_ID);
            // The prepayid is built here from the current time and the order_sn. In WeChat Pay's
            // app flow, the prepay id instead comes back from WeChat's own unified-order call, so
            // the WeChat SDK would not take this made-up one.
            data.put("prepayid", "wx" + time + sn);
            data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timestamp", time);
            data.put("package", "Sign=WXPay");
            StringBuilder signed = new StringBuilder();
            for (String key : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
                signed.append(key).append('=').append(data.getString(key)).append('&');
            }
            data.put("sign", md5(signed + "key=" + MERCHANT_KEY).toUpperCase());
            order.put("pay_type", "2");
            order.put("trade_no", data.getString("prepayid"));
            return data;
        } else if ("1".equals(payType)) {
            String biz = "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + str(order, "total")
                    + "\",\"subject\":\"" + subject + "\"}";
            String[][] params = {{"app_id", ALIPAY_APP_ID}, {"biz_content", biz}, {"charset", "utf-8"},
                    {"method", "alipay.trade.app.pay"}, {"sign_type", "MD5"},
                    {"timestamp", StubServer.dateTime(server.now(), "yyyy-MM-dd HH:mm:ss")}, {"version", "1.0"}};
            StringBuilder plain = new StringBuilder();
            StringBuilder encoded = new StringBuilder();
            for (String[] p : params) {
                plain.append(plain.length() > 0 ? "&" : "").append(p[0]).append('=').append(p[1]);
                encoded.append(encoded.length() > 0 ? "&" : "").append(p[0]).append('=').append(URLEncoder.encode(p[1], StandardCharsets.UTF_8));
            }
            order.put("pay_type", "1");
            order.put("trade_no", sn);
            return encoded + "&sign=" + md5(plain + MERCHANT_KEY);
        }
        throw refuse("请选择支付方式");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What a paid order does, called by StubServer.notifyPaid once the row is status 2: a goods order
     * takes its stock and star beans (closed, out_of_stock, if the stock is gone); a membership
     * order raises the buyer's level.
     */
    void paid(String table, JSONObject order) {
        JSONObject user = server.find("users", "id", str(order, "user_id"));
        if ("vip_orders".equals(table)) {
            user.put("gid", str(order, "lv_id"));
        } else if ("orders".equals(table)) {
            Map<String, Integer> perProduct = new LinkedHashMap<>();
            for (Object l : order.getJSONArray("lines")) {
                perProduct.merge(str((JSONObject) l, "pid"), ((JSONObject) l).getIntValue("num"), Integer::sum);
            }
            for (Map.Entry<String, Integer> e : perProduct.entrySet()) {
                if (server.find("goods", "pid", e.getKey()).getIntValue("stock") < e.getValue()) {
                    order.put("status", "5");
                    order.put("out_of_stock", "1");
                    return;
                }
            }
            for (Map.Entry<String, Integer> e : perProduct.entrySet()) {
                JSONObject g = server.find("goods", "pid", e.getKey());
                g.put("stock", g.getIntValue("stock") - e.getValue());
                g.put("sold", g.getIntValue("sold") + e.getValue());
            }
            int beans = order.getIntValue("star_beans");
            if (beans > 0) {
                user.put("star_beans", user.getIntValue("star_beans") - beans);
                JSONObject entry = new JSONObject(true);
                entry.put("id", server.nextId("star_bean_log", "id"));
                entry.put("user_id", str(user, "id"));
                entry.put("type", "2");
                entry.put("point", beans);
                entry.put("kind", "exchange");
                entry.put("time", server.now());
                server.table("star_bean_log").add(entry);
            }
        }
        order.put("paid_time", server.now());
    }

    /** "3" not paid yet, "2" paid but out of stock, "1" paid. */
    private Object checkOrderStatus(StubRequest r) {
        JSONObject order = ownOrder(needUser(r), null, r.get("sn"));
        JSONObject data = new JSONObject(true);
        data.put("status", "1".equals(str(order, "status")) || "6".equals(str(order, "status")) ? "3"
                : "1".equals(str(order, "out_of_stock")) ? "2" : "1");
        return data;
    }

    /** A payment that did not go through: noted on the order, which stays unpaid to be paid again. */
    private Object changeOrderStatus(StubRequest r) {
        JSONObject order = ownOrder(needUser(r), null, r.get("sn"));
        if ("1".equals(str(order, "status"))) {
            order.put("pay_failed", order.getIntValue("pay_failed") + 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("status", str(order, "status"));
        return data;
    }

    // ---------------------------------------------------------------- the order list

    private JSONObject orderView(JSONObject order) {
        JSONObject v = new JSONObject(true);
        v.put("oid", str(order, "id"));
        v.put("sn", str(order, "order_sn"));
        v.put("status", str(order, "status"));
        v.put("money", str(order, "total"));
        v.put("real_star_beans", str(order, "star_beans"));
        int num = 0;
        JSONArray products = new JSONArray();
        for (Object o : order.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            JSONObject g = server.find("goods", "pid", str(line, "pid"));
            JSONObject p = new JSONObject(true);
            copy(p, line, "title", "desc", "thumb", "price", "num");
            p.put("goods_type", g == null ? "1" : str(g, "goods_type"));
            p.put("size", str(line, "size"));
            JSONArray packs = new JSONArray();
            if (!str(line, "pack_name").isEmpty()) {
                JSONObject pack = new JSONObject(true);
                pack.put("title", str(line, "pack_name"));
                packs.add(pack);
            }
            p.put("pack_arr", packs);
            products.add(p);
            num += line.getIntValue("num");
        }
        v.put("num", String.valueOf(num));
        v.put("remark", str(order, "remark"));
        v.put("create_time", StubServer.dateTime(order.getLongValue("created"), "yyyy-MM-dd HH:mm:ss"));
        v.put("express_num", str(order, "express_num"));
        v.put("products", products);
        return v;
    }

    /** The user's goods orders, newest first, of one status (0: all). */
    private Object orderIndex(StubRequest r) {
        JSONObject user = needUser(r);
        expire();
        String status = r.get("status").isEmpty() ? "0" : r.get("status");
        List<JSONObject> views = new ArrayList<>();
        List<JSONObject> own = server.rows("orders", "user_id", str(user, "id"));
        for (int i = own.size() - 1; i >= 0; i--) {
            if ("0".equals(status) || status.equals(str(own.get(i), "status"))) {
                views.add(orderView(own.get(i)));
            }
        }
        return StubServer.page(views, r);
    }

    private JSONObject ownGoodsOrder(JSONObject user, String oid) {
        JSONObject order = server.find("orders", "id", oid);
        if (order == null || !str(user, "id").equals(str(order, "user_id"))) {
            throw refuse("订单不存在");
        }
        return order;
    }

    /** Cancel an unpaid order (5) or confirm receipt of a shipped one (4). */
    private Object orderState(StubRequest r) {
        JSONObject user = needUser(r);
        expire();
        JSONObject order = ownGoodsOrder(user, r.get("oid"));
        String status = str(order, "status");
        if ("5".equals(r.get("status"))) {
            if (!"1".equals(status)) {
                throw refuse("该订单不能取消");
            }
            order.put("status", "5");
            return new Answer("取消成功", orderView(order));
        } else if ("4".equals(r.get("status"))) {
            if (!"3".equals(status)) {
                throw refuse("该订单还未发货");
            }
            order.put("status", "4");
            return new Answer("确认收货成功", orderView(order));
        }
        throw refuse("参数错误");
    }

    /** Deletes a received, closed or expired order. */
    private Object orderDelete(StubRequest r) {
        JSONObject user = needUser(r);
        expire();
        JSONObject order = ownGoodsOrder(user, r.get("oid"));
        if (!"4".equals(str(order, "status")) && !"5".equals(str(order, "status")) && !"6".equals(str(order, "status"))) {
            throw refuse("该订单不能删除");
        }
        server.table("orders").remove(order);
        JSONObject data = new JSONObject(true);
        data.put("oid", str(order, "id"));
        return new Answer("删除成功", data);
    }

    /** The tracking of a parcel of one of the user's orders, by its express number. */
    private Object express(StubRequest r) {
        JSONObject user = needUser(r);
        String number = r.get("express_num");
        boolean own = false;
        for (JSONObject order : server.rows("orders", "user_id", str(user, "id"))) {
            own |= !number.isEmpty() && number.equals(str(order, "express_num"));
        }
        JSONObject parcel = server.find("expresses", "number", number);
        if (!own || parcel == null) {
            throw refuse("暂无物流信息");
        }
        JSONObject result = new JSONObject(true);
        copy(result, parcel, "number", "expName", "expPhone", "logo");
        result.put("list", parcel.getJSONArray("list"));
        JSONObject data = new JSONObject(true);
        data.put("result", result);
        return data;
    }

    // ---------------------------------------------------------------- membership and recommendations

    /** An unpaid order for membership level gid at its price. */
    private Object addVipOrder(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject level = server.find("member_levels", "gid", r.get("gid"));
        if (level == null || str(level, "price").isEmpty()) {
            throw refuse("该会员等级不可购买");
        }
        long now = server.now();
        String id = server.nextId("vip_orders", "id");
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("order_sn", "V" + StubServer.dateTime(now, "yyyyMMddHHmmss") + String.format("%04d", Integer.parseInt(id)));
        order.put("user_id", str(user, "id"));
        order.put("lv_id", str(level, "gid"));
        order.put("total", str(level, "price"));
        order.put("status", "1");
        order.put("created", now);
        server.table("vip_orders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("uid", str(user, "id"));
        data.put("lv_id", str(level, "gid"));
        data.put("sn", str(order, "order_sn"));
        data.put("real_pay", str(order, "total"));
        data.put("lo_time", StubServer.dateTime(now, "yyyy-MM-dd HH:mm:ss"));
        data.put("lv_name", str(level, "lv_name"));
        return data;
    }

    /** Goods on sale to buy next: the recommended ones and those of goods_id's star, without goods_id. */
    private Object recommendGoods(StubRequest r) {
        JSONObject bought = server.find("goods", "pid", r.get("goods_id"));
        JSONArray list = new JSONArray();
        for (Object o : server.table("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("status") == 1 && g != bought
                    && (g.getIntValue("recommend") == 1 || bought != null && str(bought, "star_id").equals(str(g, "star_id")))) {
                JSONObject v = new JSONObject(true);
                v.put("id", str(g, "pid"));
                copy(v, g, "title", "thumb", "n_price");
                v.put("collection_num", String.valueOf(server.rows("collections", "pid", str(g, "pid")).size()));
                list.add(v);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }
}
