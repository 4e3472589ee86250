// Part of the stand-in for the app's backend (CommonUrl.BASE, which can't be had), for the tests and the start only.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.norsavel.star.backend.StubServer.Answer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.norsavel.star.backend.StubServer.copy;
import static com.norsavel.star.backend.StubServer.isMember;
import static com.norsavel.star.backend.StubServer.money;
import static com.norsavel.star.backend.StubServer.needUser;
import static com.norsavel.star.backend.StubServer.refuse;
import static com.norsavel.star.backend.StubServer.str;

/**
 * Show tickets: one session's seat classes for the order screen, and ticket orders. A session
 * (a "pid" of the shows' sessions) limits how many tickets one user may hold: allow_num for an
 * ordinary member (gid 1), allow_n_num for the others; a class with member_only 1 is not sold
 * to ordinary members. Its "type" says how tickets reach the buyer: 1 delivery (check_type 1)
 * or pick-up (check_type 2), 2 pick-up only, 3 delivery only.
 * A row of "ticket_orders" is one order, status "1" (unpaid) when made; an order of several
 * classes keeps their tp_id, num and price comma-joined in the same order, and total is the
 * whole order's price. Making an order adds its tickets to the classes' "sold".
 */
final class TicketRoutes {
    private final StubServer server;

    TicketRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("Preform/detail", this::preformDetail);
        server.route("Preform/createOrder", this::preformCreateOrder);
    }

    private JSONObject showOf(JSONObject session) {
        for (Object o : server.table("shows")) {
            if (((JSONObject) o).getJSONArray("sessions").contains(session)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject seatClass(JSONObject session, String tpId) {
        for (Object c : session.getJSONArray("classes")) {
            if (tpId.equals(str((JSONObject) c, "tp_id"))) {
                return (JSONObject) c;
            }
        }
        return null;
    }

    private JSONObject sessionOfClass(String tpId) {
        for (Object o : server.table("shows")) {
            for (Object s : ((JSONObject) o).getJSONArray("sessions")) {
                if (seatClass((JSONObject) s, tpId) != null) {
                    return (JSONObject) s;
                }
            }
        }
        return null;
    }

    /** Tickets of a session the user's orders hold, by tp_id. */
    private Map<String, Integer> held(JSONObject user, String pid) {
        Map<String, Integer> held = new LinkedHashMap<>();
        if (user == null) {
            return held;
        }
        for (JSONObject order : server.rows("ticket_orders", "user_id", str(user, "id"))) {
            if (pid.equals(str(order, "pid"))) {
                String[] tpIds = str(order, "tp_id").split(",");
                String[] nums = str(order, "num").split(",");
                for (int i = 0; i < tpIds.length; i++) {
                    held.merge(tpIds[i], Integer.parseInt(nums[i]), Integer::sum);
                }
            }
        }
        return held;
    }

    private static int sum(Map<String, Integer> counts) {
        int sum = 0;
        for (int n : counts.values()) {
            sum += n;
        }
        return sum;
    }

    private static String limitOf(JSONObject session, JSONObject user) {
        return str(session, isMember(user) ? "allow_n_num" : "allow_num");
    }

    /** The user's default address, else the last one they saved, as the order form fills it in. */
    private JSONArray newAddress(JSONObject user) {
        JSONArray result = new JSONArray();
        if (user == null) {
            return result;
        }
        JSONObject chosen = null;
        for (JSONObject a : server.rows("addresses", "user_id", str(user, "id"))) {
            if (chosen == null || !"1".equals(str(chosen, "is_default"))) {
                chosen = a;
            }
        }
        if (chosen != null) {
            JSONObject v = new JSONObject(true);
            copy(v, chosen, "contact_name", "contact_phone", "area", "address");
            result.add(v);
        }
        return result;
    }

    /** One session for the order screen (preform_id); without one, the seat classes as Ticket/index gives them. */
    private Object preformDetail(StubRequest r) {
        if (r.get("preform_id").isEmpty()) {
            return server.ticketIndex(r);
        }
        JSONObject session = server.session(r.get("preform_id"));
        if (session == null) {
            throw refuse("演出不存在");
        }
        Map<String, Integer> held = held(r.user, str(session, "pid"));
        JSONArray positions = new JSONArray();
        for (Object o : session.getJSONArray("classes")) {
            JSONObject c = (JSONObject) o;
            JSONObject v = new JSONObject(true);
            v.put("position_id", str(c, "tp_id"));
            v.put("p_name", str(c, "p_name"));
            v.put("price", str(c, "price"));
            v.put("n_price", str(c, "vip_price"));
            copy(v, session, "allow_num", "allow_n_num");
            v.put("yigou", String.valueOf(held.getOrDefault(str(c, "tp_id"), 0)));
            v.put("is_p_buy", c.getIntValue("member_only") == 1 ? "2" : "1");
            v.put("surplus_sum", String.valueOf(c.getIntValue("total") - c.getIntValue("sold")));
            positions.add(v);
        }
        JSONObject data = new JSONObject(true);
        data.put("id", str(session, "pid"));
        data.put("status", server.sessionStatus(session));
        copy(data, session, "type", "show_title");
        data.put("show_start", str(session, "show_star"));
        copy(data, session, "address", "background", "content", "allow_num", "allow_n_num");
        data.put("new_addr", newAddress(r.user));
        data.put("position", positions);
        return data;
    }

    private Object preformCreateOrder(StubRequest r) {
        JSONObject user = needUser(r);
        if (r.get("user_name").isEmpty()) {
            throw refuse("您的姓名不能为空");
        }
        if (r.get("user_phone").isEmpty()) {
            throw refuse("手机号不能为空");
        }
        JSONObject session = null;
        if (!r.get("preform_id").isEmpty()) {
            session = server.session(r.get("preform_id"));
            if (session == null) {
                throw refuse("演出不存在");
            }
        }
        Map<String, Integer> wanted = new LinkedHashMap<>();
        for (String line : r.get("ticket_num").split(";")) {
            String[] parts = line.split(",");
            if (parts.length != 2) {
                continue;
            }
            JSONObject of = sessionOfClass(parts[0].trim());
            if (of == null || (session != null && of != session)) {
                throw refuse("票务类型不存在");
            }
            session = of;
            int num;
            try {
                num = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                num = 0;
            }
            if (num < 1) {
                throw refuse("购买数量不能小于1");
            }
            wanted.merge(parts[0].trim(), num, Integer::sum);
        }
        if (wanted.isEmpty()) {
            throw refuse("请选择票务类型");
        }
        String status = server.sessionStatus(session);
        if ("1".equals(status)) {
            throw refuse("售票尚未开始");
        } else if ("3".equals(status)) {
            throw refuse("售票已结束");
        }
        String type = str(session, "type");
        String checkType = r.get("check_type");
        boolean delivery = "1".equals(checkType) && !"2".equals(type);
        boolean pickUp = "2".equals(checkType) && !"3".equals(type);
        if (!delivery && !pickUp) {
            throw refuse("请选择配送方式");
        }
        if (delivery && r.get("address").isEmpty()) {
            throw refuse("收货地址不能为空");
        }
        boolean member = isMember(user);
        int limit = Integer.parseInt(limitOf(session, user));
        if (sum(held(user, str(session, "pid"))) + sum(wanted) > limit) {
            throw refuse("可购买数量不足或超出购买数量！");
        }
        List<JSONObject> classes = new ArrayList<>();
        for (Map.Entry<String, Integer> line : wanted.entrySet()) {
            JSONObject c = seatClass(session, line.getKey());
            if (c.getIntValue("member_only") == 1 && !member) {
                throw refuse("普通会员不能购买此位置");
            }
            if (line.getValue() > c.getIntValue("total") - c.getIntValue("sold")) {
                throw refuse(str(c, "p_name") + "余票不足");
            }
            classes.add(c);
        }

        JSONObject show = showOf(session);
        StringBuilder tpIds = new StringBuilder();
        StringBuilder nums = new StringBuilder();
        StringBuilder prices = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        JSONArray list = new JSONArray();
        for (JSONObject c : classes) {
            int num = wanted.get(str(c, "tp_id"));
            BigDecimal price = c.getBigDecimal(member ? "vip_price" : "price");
            BigDecimal lineTotal = price.multiply(BigDecimal.valueOf(num));
            c.put("sold", c.getIntValue("sold") + num);
            String sep = tpIds.length() > 0 ? "," : "";
            tpIds.append(sep).append(str(c, "tp_id"));
            nums.append(sep).append(num);
            prices.append(sep).append(money(price));
            total = total.add(lineTotal);
            count += num;
            JSONObject v = new JSONObject(true);
            v.put("p_name", str(c, "p_name"));
            v.put("price", money(price));
            v.put("num", String.valueOf(num));
            v.put("total", money(lineTotal));
            list.add(v);
        }
        String id = server.nextId("ticket_orders", "id");
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("order_sn", StubServer.dateTime(server.now(), "yyyyMMddHHmmss") + String.format("%04d", Integer.parseInt(id)));
        order.put("user_id", str(user, "id"));
        order.put("pid", str(session, "pid"));
        order.put("tp_id", tpIds.toString());
        order.put("num", nums.toString());
        order.put("price", prices.toString());
        order.put("total", money(total));
        order.put("status", "1");
        order.put("name", r.get("user_name"));
        order.put("phone", r.get("user_phone"));
        order.put("address", r.get("address"));
        order.put("delivery", checkType);
        order.put("createtime", server.now());
        server.table("ticket_orders").add(order);

        JSONObject data = new JSONObject(true);
        data.put("order_sn", str(order, "order_sn"));
        data.put("title", str(show, "title") + " " + str(session, "show_title"));
        data.put("play_time", StubServer.dateTime(session.getLongValue("play_time"), "yyyy-MM-dd HH:mm"));
        data.put("star", server.starName(str(show, "star_id")));
        data.put("count", String.valueOf(count));
        data.put("money", money(total));
        data.put("list", list);
        return new Answer("下单成功", data);
    }
}
