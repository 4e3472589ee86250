// Part of the stand-in for the app's backend (CommonUrl.BASE, which can't be had), for the tests and the start only.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.star.backend.StubServer.Answer;

import java.util.ArrayList;
import java.util.List;

import static com.norsavel.star.backend.StubServer.copy;
import static com.norsavel.star.backend.StubServer.dateTime;
import static com.norsavel.star.backend.StubServer.day;
import static com.norsavel.star.backend.StubServer.isMember;
import static com.norsavel.star.backend.StubServer.needUser;
import static com.norsavel.star.backend.StubServer.page;
import static com.norsavel.star.backend.StubServer.refuse;
import static com.norsavel.star.backend.StubServer.str;

/**
 * The account pages: profile and its edits, delivery addresses, favourite goods, followed stars
 * (the user row's comma-joined star_id), the daily sign-in and the star-bean ledger.
 */
class MineRoutes {
    private static final String[][] KINDS = {{"sign", "每日签到"}, {"comment", "评论奖励"}, {"like", "点赞奖励"},
            {"share", "分享奖励"}, {"order", "购物奖励"}, {"exchange", "星豆兑换"}};

    private final StubServer server;

    MineRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        for (Object o : server.table("star_bean_log")) {
            JSONObject entry = (JSONObject) o;
            if (entry.containsKey("days_ago")) {
                entry.put("time", server.now() - entry.getLongValue("days_ago") * 86400);
            }
        }
        server.route("User/profile", this::profile);
        server.route("user/editInfo", this::editInfo);
        server.route("User/addressList", this::addressList);
        server.route("User/addressDetail", this::addressDetail);
        server.route("User/editAddress", this::editAddress);
        server.route("User/delAddress", this::delAddress);
        server.route("User/setDefaultAddress", this::setDefaultAddress);
        server.route("User/getColProductList", this::colProductList);
        server.route("User/delColProduct", this::delColProduct);
        server.route("user/star", this::stars);
        server.route("user/addStar", this::addStar);
        server.route("user/delStar", this::delStar);
        server.route("user/signDetail", this::signDetail);
        server.route("user/sign", this::sign);
        server.route("user/star_beans_detail", this::starBeansDetail);
    }

    // ---------------------------------------------------------------- profile

    private Object profile(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject v = server.userView(user);
        copy(v, user, "id_card", "passport", "gat_pass");
        return v;
    }

    private Object editInfo(StubRequest r) {
        JSONObject user = needUser(r);
        String sex = r.get("sex");
        if (r.get("img").isEmpty() && r.get("u_name").isEmpty() && sex.isEmpty()) {
            throw refuse("请填写要修改的内容");
        }
        if (!r.get("img").isEmpty()) {
            user.put("avatar", r.get("img"));
        }
        if (!r.get("u_name").isEmpty()) {
            user.put("name", r.get("u_name"));
        }
        if (!sex.isEmpty()) {
            user.put("sex", sex);
        }
        return new Answer("修改成功", server.userView(user));
    }

    // ---------------------------------------------------------------- addresses

    private static JSONObject addressView(JSONObject a) {
        JSONObject v = new JSONObject(true);
        copy(v, a, "aid", "contact_name", "contact_phone", "area", "address", "is_default");
        return v;
    }

    private JSONObject ownAddress(JSONObject user, String aid) {
        JSONObject a = server.find("addresses", "aid", aid);
        if (a == null || !str(user, "id").equals(str(a, "user_id"))) {
            throw refuse("收货地址不存在");
        }
        return a;
    }

    private void makeDefault(JSONObject user, JSONObject address) {
        for (JSONObject a : server.rows("addresses", "user_id", str(user, "id"))) {
            a.put("is_default", a == address ? "1" : "0");
        }
    }

    /** The user's addresses, the default one first. */
    private Object addressList(StubRequest r) {
        JSONObject user = needUser(r);
        JSONArray list = new JSONArray();
        for (JSONObject a : server.rows("addresses", "user_id", str(user, "id"))) {
            list.add("1".equals(str(a, "is_default")) ? 0 : list.size(), addressView(a));
        }
        return list;
    }

    private Object addressDetail(StubRequest r) {
        return addressView(ownAddress(needUser(r), r.get("aid")));
    }

    /** Adds an address (no aid) or changes one; a user's first address is the default. */
    private Object editAddress(StubRequest r) {
        JSONObject user = needUser(r);
        if (r.get("contact_name").isEmpty()) {
            throw refuse("收货人姓名不能为空");
        }
        if (!r.get("contact_phone").matches("1[3-9]\\d{9}")) {
            throw refuse("请输入正确的手机号");
        }
        if (r.get("area").isEmpty()) {
            throw refuse("请选择所在地区");
        }
        if (r.get("address").isEmpty()) {
            throw refuse("详细地址不能为空");
        }
        JSONObject a;
        if (r.get("aid").isEmpty()) {
            a = new JSONObject(true);
            a.put("aid", server.nextId("addresses", "aid"));
            a.put("user_id", str(user, "id"));
            a.put("is_default", "0");
            server.table("addresses").add(a);
        } else {
            a = ownAddress(user, r.get("aid"));
        }
        a.put("contact_name", r.get("contact_name"));
        a.put("contact_phone", r.get("contact_phone"));
        a.put("area", r.get("area"));
        a.put("address", r.get("address"));
        if ("1".equals(r.get("is_default")) || server.rows("addresses", "user_id", str(user, "id")).size() == 1) {
            makeDefault(user, a);
        }
        return new Answer("保存成功", addressView(a));
    }

    private Object delAddress(StubRequest r) {
        JSONObject user = needUser(r);
        server.table("addresses").remove(ownAddress(user, r.get("aid")));
        JSONObject data = new JSONObject(true);
        data.put("count", server.rows("addresses", "user_id", str(user, "id")).size());
        return new Answer("删除成功", data);
    }

    private Object setDefaultAddress(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject a = ownAddress(user, r.get("aid"));
        makeDefault(user, a);
        return new Answer("设置成功", addressView(a));
    }

    // ---------------------------------------------------------------- favourite goods

    /** The user's favourites, newest first; rows that shop/addCollection wrote get their mfid here. */
    private Object colProductList(StubRequest r) {
        JSONObject user = needUser(r);
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject c : server.rows("collections", "user_id", str(user, "id"))) {
            if (str(c, "mfid").isEmpty()) {
                c.put("mfid", server.nextId("collections", "mfid"));
            }
            JSONObject g = server.find("goods", "pid", str(c, "pid"));
            if (g == null) {
                continue;
            }
            JSONObject v = new JSONObject(true);
            v.put("mfid", str(c, "mfid"));
            copy(v, g, "pid", "title", "desc", "thumb");
            v.put("price", str(g, isMember(user) ? "n_price" : "price"));
            v.put("effective", g.getIntValue("status") == 1 ? "1" : "0");
            views.add(0, v);
        }
        return page(views, r);
    }

    /** Removes the favourites whose mfids are given, comma-joined. */
    private Object delColProduct(StubRequest r) {
        JSONObject user = needUser(r);
        int deleted = 0;
        for (String mfid : r.get("mfid").split(",")) {
            JSONObject c = server.find("collections", "mfid", mfid.trim());
            if (c != null && str(user, "id").equals(str(c, "user_id"))) {
                server.table("collections").remove(c);
                deleted++;
            }
        }
        if (deleted == 0) {
            throw refuse("请选择要取消收藏的商品");
        }
        JSONObject data = new JSONObject(true);
        data.put("deleted", deleted);
        return new Answer("取消成功", data);
    }

    // ---------------------------------------------------------------- followed stars

    private static List<String> starIds(JSONObject user) {
        List<String> ids = new ArrayList<>();
        for (String id : str(user, "star_id").split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private Object stars(StubRequest r) {
        JSONObject user = needUser(r);
        List<JSONObject> views = new ArrayList<>();
        for (String id : starIds(user)) {
            JSONObject star = server.find("stars", "star_id", id);
            if (star != null) {
                JSONObject v = new JSONObject(true);
                v.put("star_id", id);
                v.put("star_name", str(star, "star_name"));
                v.put("avatar", str(star, "star_avatar"));
                v.put("key", String.valueOf(views.size() + 1));
                views.add(v);
            }
        }
        return page(views, r);
    }

    private Object addStar(StubRequest r) {
        JSONObject user = needUser(r);
        List<String> ids = starIds(user);
        if (server.find("stars", "star_id", r.get("star_id")) == null) {
            throw refuse("明星不存在");
        }
        if (!ids.contains(r.get("star_id"))) {
            ids.add(r.get("star_id"));
        }
        user.put("star_id", String.join(",", ids));
        JSONObject data = new JSONObject(true);
        data.put("count", ids.size());
        return new Answer("添加成功", data);
    }

    private Object delStar(StubRequest r) {
        JSONObject user = needUser(r);
        List<String> ids = starIds(user);
        if (!ids.remove(r.get("star_id"))) {
            throw refuse("未关注该明星");
        }
        user.put("star_id", String.join(",", ids));
        JSONObject data = new JSONObject(true);
        data.put("count", ids.size());
        return new Answer("删除成功", data);
    }

    // ---------------------------------------------------------------- sign-in and star beans

    private List<JSONObject> ledger(JSONObject user, String kind) {
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject e : server.rows("star_bean_log", "user_id", str(user, "id"))) {
            if (kind == null || kind.equals(str(e, "kind"))) {
                entries.add(e);
            }
        }
        return entries;
    }

    private boolean signedOn(JSONObject user, String date) {
        for (JSONObject e : ledger(user, "sign")) {
            if (date.equals(day(e.getLongValue("time")))) {
                return true;
            }
        }
        return false;
    }

    private int countToday(JSONObject user, String kind) {
        int n = 0;
        for (JSONObject e : ledger(user, kind)) {
            n += day(server.now()).equals(day(e.getLongValue("time"))) ? 1 : 0;
        }
        return n;
    }

    /** One earning rule: points each time, times a day, times today. */
    private JSONObject rule(JSONObject user, String name) {
        JSONObject rules = server.data().getJSONObject("star_bean_rules");
        JSONObject v = new JSONObject(true);
        v.put(name + "_point", rules.getIntValue(name + "_point"));
        v.put(name + "_num", rules.getIntValue(name + "_num"));
        v.put(name + "_today", countToday(user, name));
        return v;
    }

    private Object signDetail(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject rules = server.data().getJSONObject("star_bean_rules");
        long now = server.now();
        String month = dateTime(now, "yyyy-MM");
        String yesterday = day(now - 86400);
        JSONObject data = new JSONObject(true);
        data.put("comment_set", rule(user, "comment"));
        data.put("like_set", rule(user, "like"));
        data.put("share_set", rule(user, "share"));
        JSONObject spend = new JSONObject(true);
        spend.put("spend_proportion", str(rules, "spend_proportion"));
        data.put("spend_set", spend);
        long total = 0;
        long yesterdays = 0;
        for (JSONObject e : ledger(user, null)) {
            if ("1".equals(str(e, "type"))) {
                total += e.getLongValue("point");
                yesterdays += yesterday.equals(day(e.getLongValue("time"))) ? e.getLongValue("point") : 0;
            }
        }
        data.put("my_total_star_beans", String.valueOf(total));
        data.put("my_y_star_beans", String.valueOf(yesterdays));
        int continuous = 0;
        long from = signedOn(user, day(now)) ? now : now - 86400;
        while (signedOn(user, day(from - continuous * 86400L))) {
            continuous++;
        }
        data.put("continuous_total_day", String.valueOf(continuous));
        data.put("star_beans", str(user, "star_beans"));
        JSONArray list = new JSONArray();
        for (JSONObject e : ledger(user, "sign")) {
            if (month.equals(dateTime(e.getLongValue("time"), "yyyy-MM"))) {
                JSONObject v = new JSONObject(true);
                copy(v, e, "id", "user_id", "type");
                v.put("star_value", str(e, "point"));
                v.put("source", kindText("sign"));
                v.put("created_time", dateTime(e.getLongValue("time"), "yyyy-MM-dd HH:mm:ss"));
                list.add(v);
            }
        }
        data.put("total_day", list.size());
        data.put("is_sign", signedOn(user, day(now)));
        data.put("list", list);
        return data;
    }

    private Object sign(StubRequest r) {
        JSONObject user = needUser(r);
        if (signedOn(user, day(server.now()))) {
            throw refuse("今天已经签到过了");
        }
        int point = server.data().getJSONObject("star_bean_rules").getIntValue("sign_point");
        JSONObject entry = new JSONObject(true);
        entry.put("id", server.nextId("star_bean_log", "id"));
        entry.put("user_id", str(user, "id"));
        entry.put("type", "1");
        entry.put("point", point);
        entry.put("kind", "sign");
        entry.put("time", server.now());
        server.table("star_bean_log").add(entry);
        user.put("star_beans", user.getLongValue("star_beans") + point);
        JSONObject data = new JSONObject(true);
        data.put("point", point);
        data.put("star_beans", str(user, "star_beans"));
        return new Answer("签到成功", data);
    }

    private static String kindText(String kind) {
        for (String[] k : KINDS) {
            if (k[0].equals(kind)) {
                return k[1];
            }
        }
        return "";
    }

    /** The user's ledger, newest first; this page counts from 0. */
    private Object starBeansDetail(StubRequest r) {
        List<JSONObject> entries = ledger(needUser(r), null);
        entries.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject e : entries) {
            JSONObject v = new JSONObject(true);
            copy(v, e, "type", "point");
            v.put("c_type_text", kindText(str(e, "kind")));
            v.put("create_time", dateTime(e.getLongValue("time"), "yyyy-MM-dd HH:mm"));
            views.add(v);
        }
        r.params.put("page", String.valueOf(r.getInt("page", 0) + 1));
        JSONObject data = new JSONObject(true);
        data.put("list", page(views, r));
        return data;
    }
}
