// Part of the stand-in for the app's backend (CommonUrl.BASE, which can't be had), for the tests and the start only:
// lotteries, the charity fund, paid tips and the auction.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.norsavel.star.backend.StubServer.copy;
import static com.norsavel.star.backend.StubServer.money;
import static com.norsavel.star.backend.StubServer.needUser;
import static com.norsavel.star.backend.StubServer.refuse;
import static com.norsavel.star.backend.StubServer.str;
import static com.norsavel.star.backend.StubServer.uid;

/**
 * Lotteries ("lotteries": type 1 the platform's, 2 personal; sign-up opens at sign_time and the draw
 * is at start_time; "gifts" with raffle ids unique over all lotteries; "winners" once drawn) and
 * their sign-ups ("lottery_signups"). The charity fund ("funds": one star's projects). Tips
 * ("brokes": type 1 pictures, 2 a video; a priced tip is locked until the user has a paid
 * "broke_orders" row for it, the payment provider's notice making it paid), the stars' likes
 * ("broke_likes") and the comments ("broke_comments"). The auction: an "auctions" row is keyed by
 * the pid of the goods row it sells, its "bids" ordered as made.
 */
final class ExtrasRoutes {
    private static final String TIME = "yyyy-MM-dd HH:mm";

    private final StubServer server;

    ExtrasRoutes(StubServer server) {
        this.server = server;
        long now = server.now();
        for (Object o : server.table("lotteries")) {
            JSONObject lottery = (JSONObject) o;
            lottery.put("sign_time", now + lottery.getLongValue("sign_in_hours") * 3600);
            lottery.put("start_time", now + lottery.getLongValue("draw_in_hours") * 3600);
        }
        for (String table : new String[]{"brokes", "broke_comments"}) {
            for (Object o : server.table(table)) {
                ((JSONObject) o).put("created", now - ((JSONObject) o).getLongValue("hours_ago") * 3600);
            }
        }
    }

    void register() {
        server.route("Lottery/index", this::lotteryIndex);
        server.route("Lottery/detail", this::lotteryDetail);
        server.route("User/signup", this::signup);
        server.route("Fund/fund_list", this::fundList);
        server.route("Fund/fund_detail", this::fundDetail);
        server.route("Fund/fund_detail_info", this::fundDetailInfo);
        server.route("Broke/broke_list", this::brokeList);
        server.route("Broke/like_broke", this::likeBroke);
        server.route("Broke/broke_detail", this::brokeDetail);
        server.route("Broke/add_broke_order", this::addBrokeOrder);
        server.route("Broke/broke_comment_list", this::brokeCommentList);
        server.route("Broke/add_broke_comment", this::addBrokeComment);
        server.route("Broke/delete_comment", this::deleteComment);
        server.route("shop/auctionDetail", this::auctionDetail);
        server.route("shop/auction", this::auction);
    }

    private JSONObject star(String starId) {
        JSONObject star = server.find("stars", "star_id", starId);
        return star == null ? new JSONObject() : star;
    }

    private JSONObject user(String id) {
        JSONObject user = server.find("users", "id", id);
        return user == null ? new JSONObject() : user;
    }

    // ---------------------------------------------------------------- lotteries

    /** 1 before sign-up opens, 2 open until the draw, 4 drawn. */
    private String lotteryStatus(JSONObject lottery) {
        if (server.now() < lottery.getLongValue("sign_time")) {
            return "1";
        }
        return server.now() < lottery.getLongValue("start_time") ? "2" : "4";
    }

    private JSONObject signupOf(String rid, JSONObject user) {
        for (JSONObject s : server.rows("lottery_signups", "rid", rid)) {
            if (str(s, "user_id").equals(uid(user))) {
                return s;
            }
        }
        return null;
    }

    private JSONObject gift(String raffleId) {
        for (Object o : server.table("lotteries")) {
            for (Object g : ((JSONObject) o).getJSONArray("gifts")) {
                if (raffleId.equals(str((JSONObject) g, "raffle_id"))) {
                    return (JSONObject) g;
                }
            }
        }
        return null;
    }

    private JSONObject lotteryOf(JSONObject gift) {
        for (Object o : server.table("lotteries")) {
            if (((JSONObject) o).getJSONArray("gifts").contains(gift)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject lotteryView(JSONObject l, JSONObject user) {
        String rid = str(l, "rid");
        JSONObject star = star(str(l, "star_id"));
        int sum = server.rows("lottery_signups", "rid", rid).size();
        JSONObject mine = signupOf(rid, user);
        String luck = "";
        for (Object w : l.getJSONArray("winners")) {
            if (str((JSONObject) w, "user_id").equals(uid(user))) {
                luck = str(gift(str((JSONObject) w, "raffle_id")), "award");
            }
        }
        JSONObject v = new JSONObject(true);
        copy(v, l, "rid", "type", "title", "desc", "big_img", "star_id");
        copy(v, star, "star_name", "star_avatar");
        v.put("sign_time", StubServer.dateTime(l.getLongValue("sign_time"), TIME));
        v.put("start_time", StubServer.dateTime(l.getLongValue("start_time"), TIME));
        v.put("status", lotteryStatus(l));
        v.put("sum", String.valueOf(sum));
        v.put("num_limit", str(l, "num_limit"));
        v.put("is_full_number", sum >= l.getIntValue("num_limit") ? "1" : "0");
        v.put("is_bm", mine == null ? "0" : "1");
        v.put("is_join", mine == null ? 0 : 1);
        v.put("luck", luck);
        return v;
    }

    /** One type's lotteries (type 1 the platform's, 2 personal), the newest draw first. */
    private Object lotteryIndex(StubRequest r) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : server.table("lotteries")) {
            JSONObject l = (JSONObject) o;
            if (r.get("type").isEmpty() || r.get("type").equals(str(l, "type"))) {
                found.add(l);
            }
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("start_time"), a.getLongValue("start_time")));
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject l : found) {
            views.add(lotteryView(l, r.user));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", StubServer.page(views, r));
        return data;
    }

    private Object lotteryDetail(StubRequest r) {
        JSONObject l = server.find("lotteries", "rid", r.get("rid"));
        if (l == null) {
            throw refuse("抽奖活动不存在");
        }
        JSONObject v = lotteryView(l, r.user);
        v.put("role", str(l, "role"));
        JSONArray gifts = new JSONArray();
        for (Object g : l.getJSONArray("gifts")) {
            JSONObject gv = new JSONObject(true);
            copy(gv, (JSONObject) g, "raffle_id", "award", "gift_thumb");
            gifts.add(gv);
        }
        v.put("gift_arr", gifts);
        JSONArray win = new JSONArray();
        for (Object o : l.getJSONArray("winners")) {
            JSONObject w = (JSONObject) o;
            JSONObject winner = user(str(w, "user_id"));
            String phone = str(winner, "phone");
            JSONObject wv = new JSONObject(true);
            wv.put("name", str(winner, "name"));
            wv.put("award", str(gift(str(w, "raffle_id")), "award"));
            wv.put("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            win.add(wv);
        }
        v.put("win", win);
        return v;
    }

    /** Signs the user up for the lottery of the chosen prize; the app reads the refusals' message under code -1. */
    private Object signup(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject gift = r.get("raffle_id").isEmpty() ? null : gift(r.get("raffle_id"));
        if (gift == null) {
            throw new StubServer.Refused(-1, "请先选择奖品");
        }
        JSONObject l = lotteryOf(gift);
        String rid = str(l, "rid");
        if ("4".equals(lotteryStatus(l))) {
            throw new StubServer.Refused(-1, "抽奖已结束");
        }
        if (signupOf(rid, user) != null) {
            throw new StubServer.Refused(-1, "您已报名该抽奖活动");
        }
        if (server.rows("lottery_signups", "rid", rid).size() >= l.getIntValue("num_limit")) {
            throw new StubServer.Refused(-1, "报名人数已满");
        }
        JSONObject s = new JSONObject(true);
        s.put("rid", rid);
        s.put("user_id", uid(user));
        s.put("q_type", r.get("q_type"));
        s.put("raffle_id", r.get("raffle_id"));
        server.table("lottery_signups").add(s);
        JSONObject data = new JSONObject(true);
        data.put("rid", rid);
        data.put("sum", String.valueOf(server.rows("lottery_signups", "rid", rid).size()));
        return new StubServer.Answer("1".equals(lotteryStatus(l)) ? "预约成功，开始后将为您报名" : "报名成功", data);
    }

    // ---------------------------------------------------------------- charity fund

    private BigDecimal fundTotal(List<JSONObject> funds) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject f : funds) {
            total = total.add(f.getBigDecimal("fund_price"));
        }
        return total;
    }

    /** Each star with projects: their count and money. */
    private Object fundList(StubRequest r) {
        List<JSONObject> views = new ArrayList<>();
        for (Object o : server.table("stars")) {
            JSONObject star = (JSONObject) o;
            List<JSONObject> funds = server.rows("funds", "star_id", str(star, "star_id"));
            if (!funds.isEmpty()) {
                JSONObject v = new JSONObject(true);
                v.put("id", str(star, "star_id"));
                copy(v, star, "star_name", "star_avatar");
                v.put("fund_price", money(fundTotal(funds)));
                v.put("fund_num", String.valueOf(funds.size()));
                views.add(v);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", StubServer.page(views, r));
        return data;
    }

    /** One star's projects (id: the star). */
    private Object fundDetail(StubRequest r) {
        JSONObject star = server.find("stars", "star_id", r.get("id"));
        if (star == null) {
            throw refuse("明星不存在");
        }
        List<JSONObject> funds = server.rows("funds", "star_id", str(star, "star_id"));
        JSONObject info = new JSONObject(true);
        copy(info, star, "star_name", "star_avatar");
        info.put("fund_price", money(fundTotal(funds)));
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject f : funds) {
            JSONObject v = new JSONObject(true);
            copy(v, f, "id", "title", "fund_time", "fund_price", "thumb");
            views.add(v);
        }
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("list", StubServer.page(views, r));
        return data;
    }

    private Object fundDetailInfo(StubRequest r) {
        JSONObject f = server.find("funds", "id", r.get("id"));
        if (f == null) {
            throw refuse("公益项目不存在");
        }
        JSONObject info = new JSONObject(true);
        copy(info, f, "title", "fund_time", "fund_price", "ig_name", "rece_name", "carr_name", "fund_address", "thumb", "content");
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        return data;
    }

    // ---------------------------------------------------------------- tips

    private List<JSONObject> tipsOf(String starId) {
        List<JSONObject> tips = server.rows("brokes", "star_id", starId);
        tips.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        return tips;
    }

    private JSONObject tip(String id) {
        JSONObject tip = id.isEmpty() ? null : server.find("brokes", "id", id);
        if (tip == null) {
            throw refuse("爆料不存在");
        }
        return tip;
    }

    private int paidOrders(JSONObject tip, JSONObject user) {
        int paid = 0;
        for (JSONObject o : server.rows("broke_orders", "broke_d_id", str(tip, "id"))) {
            if ("2".equals(str(o, "status")) && (user == null || uid(user).equals(str(o, "user_id")))) {
                paid++;
            }
        }
        return paid;
    }

    /** Free, or bought by the user. */
    private boolean unlocked(JSONObject tip, JSONObject user) {
        return tip.getBigDecimal("price").signum() == 0 || (user != null && paidOrders(tip, user) > 0);
    }

    private List<JSONObject> likesOf(String starId) {
        return server.rows("broke_likes", "broke_id", starId);
    }

    private JSONObject likeOf(String starId, JSONObject user) {
        for (JSONObject like : likesOf(starId)) {
            if (uid(user).equals(str(like, "user_id"))) {
                return like;
            }
        }
        return null;
    }

    /** The stars with tips (id: the star), each with its newest tip's text and cover. */
    private Object brokeList(StubRequest r) {
        JSONArray list = new JSONArray();
        for (Object o : server.table("stars")) {
            JSONObject star = (JSONObject) o;
            String starId = str(star, "star_id");
            List<JSONObject> tips = tipsOf(starId);
            if (tips.isEmpty() || (!r.get("star_id").isEmpty() && !r.get("star_id").equals(starId))) {
                continue;
            }
            JSONObject newest = tips.get(0);
            JSONArray covers = newest.getJSONArray("mh_thumb_list");
            JSONObject v = new JSONObject(true);
            v.put("id", starId);
            copy(v, star, "star_name", "star_avatar");
            v.put("description", str(newest, "description"));
            v.put("thumb", covers == null || covers.isEmpty() ? str(newest, "mh_video_thumb") : covers.getString(0));
            v.put("like_num", String.valueOf(likesOf(starId).size()));
            v.put("is_like", likeOf(starId, r.user) == null ? 0 : 1);
            list.add(v);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /** type 1 likes a star's tips (broke_id: the star), 2 takes the like back. */
    private Object likeBroke(StubRequest r) {
        JSONObject user = needUser(r);
        String starId = r.get("broke_id");
        if (tipsOf(starId).isEmpty()) {
            throw refuse("爆料不存在");
        }
        JSONObject like = likeOf(starId, user);
        if ("2".equals(r.get("type"))) {
            if (like != null) {
                server.table("broke_likes").remove(like);
            }
        } else if (like == null) {
            like = new JSONObject(true);
            like.put("user_id", uid(user));
            like.put("broke_id", starId);
            server.table("broke_likes").add(like);
        }
        JSONObject data = new JSONObject(true);
        data.put("like_num", String.valueOf(likesOf(starId).size()));
        data.put("is_like", likeOf(starId, user) == null ? 0 : 1);
        return new StubServer.Answer("2".equals(r.get("type")) ? "已取消点赞" : "点赞成功", data);
    }

    /** A locked tip shows only its blurred covers: its pictures and video come once it is unlocked. */
    private JSONObject tipView(JSONObject t, JSONObject user) {
        boolean open = unlocked(t, user);
        JSONObject star = star(str(t, "star_id"));
        JSONObject v = new JSONObject(true);
        copy(v, t, "id");
        v.put("broke_id", str(t, "star_id"));
        copy(v, star, "star_name", "star_avatar");
        copy(v, t, "description", "type", "price");
        v.put("addtime", StubServer.dateTime(t.getLongValue("created"), TIME));
        v.put("have_num", String.valueOf(paidOrders(t, null)));
        v.put("comment_num", String.valueOf(server.rows("broke_comments", "broke_d_id", str(t, "id")).size()));
        v.put("is_have", open ? 1 : 0);
        v.put("video", open ? str(t, "video") : "");
        v.put("mh_video_thumb", str(t, "mh_video_thumb"));
        JSONArray pictures = t.getJSONArray("thumb_list");
        JSONArray covers = t.getJSONArray("mh_thumb_list");
        v.put("thumb_list", open ? pictures : covers);
        v.put("mh_thumb_list", covers);
        return v;
    }

    /** One star's tips (broke_id: the star), newest first. */
    private Object brokeDetail(StubRequest r) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject t : tipsOf(r.get("broke_id"))) {
            views.add(tipView(t, r.user));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", StubServer.page(views, r));
        return data;
    }

    /**
     * An unpaid order for a locked tip (paytype 1 Alipay, 2 WeChat Pay) and what that provider's
     * SDK takes to pay it: Alipay an order string, WeChat Pay the prepaid request's fields.
     */
    private Object addBrokeOrder(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject t = tip(r.get("broke_d_id"));
        String payType = r.get("paytype");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            throw refuse("请选择支付方式");
        }
        if (unlocked(t, user)) {
            throw refuse("您已购买该爆料");
        }
        String id = server.nextId("broke_orders", "id");
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("order_sn", "BK" + StubServer.dateTime(server.now(), "yyyyMMddHHmmss") + String.format("%04d", Integer.parseInt(id)));
        order.put("user_id", uid(user));
        order.put("broke_d_id", str(t, "id"));
        order.put("paytype", payType);
        order.put("total", str(t, "price"));
        order.put("status", "1");
        order.put("createtime", server.now());
        server.table("broke_orders").add(order);
        return server.orderRoutes.payData(order, payType, "爆料");
    }

    private JSONObject openTip(StubRequest r) {
        JSONObject t = tip(r.get("broke_d_id"));
        if (!unlocked(t, r.user)) {
            throw refuse("请先购买该爆料");
        }
        return t;
    }

    /** An unlocked tip and its comments, newest first. */
    private Object brokeCommentList(StubRequest r) {
        JSONObject t = openTip(r);
        JSONObject tipView = tipView(t, r.user);
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"id", "type", "star_name", "star_avatar", "description", "video", "have_num", "comment_num", "thumb_list"}) {
            info.put(key, tipView.get(key));
        }
        List<JSONObject> comments = server.rows("broke_comments", "broke_d_id", str(t, "id"));
        comments.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        JSONArray list = new JSONArray();
        for (JSONObject c : comments) {
            JSONObject author = user(str(c, "user_id"));
            JSONObject v = new JSONObject(true);
            copy(v, c, "id", "user_id");
            v.put("member_name", str(author, "name"));
            v.put("member_avatar", str(author, "avatar"));
            v.put("member_activ_img", "");
            v.put("content", str(c, "content"));
            v.put("is_self", str(c, "user_id").equals(uid(r.user)) ? "1" : "0");
            v.put("child_comment", new JSONArray());
            list.add(v);
        }
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("list", list);
        return data;
    }

    private Object addBrokeComment(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject t = openTip(r);
        if (r.get("content").isEmpty()) {
            throw refuse("请输入评论内容");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", server.nextId("broke_comments", "id"));
        c.put("broke_d_id", str(t, "id"));
        c.put("user_id", uid(user));
        c.put("content", r.get("content"));
        c.put("created", server.now());
        server.table("broke_comments").add(c);
        JSONObject data = new JSONObject(true);
        data.put("id", str(c, "id"));
        data.put("msg", "评论成功");
        return new StubServer.Answer("评论成功", data);
    }

    /** Deletes one of the user's own comments. */
    private Object deleteComment(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject c = r.get("id").isEmpty() ? null : server.find("broke_comments", "id", r.get("id"));
        if (c == null) {
            throw refuse("评论不存在");
        }
        if (!uid(user).equals(str(c, "user_id"))) {
            throw refuse("只能删除自己的评论");
        }
        server.table("broke_comments").remove(c);
        JSONObject data = new JSONObject(true);
        data.put("id", str(c, "id"));
        return new StubServer.Answer("删除成功", data);
    }

    // ---------------------------------------------------------------- auction

    private JSONObject auctionOf(String pid) {
        JSONObject a = pid.isEmpty() ? null : server.find("auctions", "id", pid);
        if (a == null) {
            throw refuse("拍卖不存在");
        }
        return a;
    }

    private JSONArray bids(JSONObject auction) {
        JSONArray bids = auction.getJSONArray("bids");
        if (bids == null) {
            bids = new JSONArray();
            auction.put("bids", bids);
        }
        return bids;
    }

    /** The lot (id: the pid of the goods sold), its prices and its bids, the highest last. */
    private Object auctionDetail(StubRequest r) {
        JSONObject a = auctionOf(r.get("id"));
        JSONObject v = new JSONObject(true);
        copy(v, a, "id", "title", "desc", "thumb");
        v.put("price", str(a, "begin_auction_price"));
        v.put("begin_auction_price", str(a, "begin_auction_price"));
        v.put("current_price", server.currentBid(a));
        v.put("add_unit", str(a, "step"));
        v.put("endtime", StubServer.dateTime(a.getLongValue("endtime"), "yyyy-MM-dd HH:mm:ss"));
        JSONArray joins = new JSONArray();
        for (Object o : bids(a)) {
            JSONObject bid = (JSONObject) o;
            JSONObject j = new JSONObject(true);
            j.put("avatar", str(user(str(bid, "user_id")), "avatar"));
            j.put("user_price", str(bid, "price"));
            joins.add(j);
        }
        v.put("join_list", joins);
        return v;
    }

    /** A bid (product_id: the lot) above the current price, while the auction runs. */
    private Object auction(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject a = auctionOf(r.get("product_id"));
        if (server.now() >= a.getLongValue("endtime")) {
            throw refuse("拍卖已结束");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(r.get("user_price"));
        } catch (NumberFormatException e) {
            throw refuse("请填写价格");
        }
        if (price.compareTo(new BigDecimal(server.currentBid(a))) <= 0) {
            throw refuse("出价必须高于当前最高价");
        }
        JSONObject bid = new JSONObject(true);
        bid.put("user_id", uid(user));
        bid.put("price", money(price));
        bid.put("time", server.now());
        bids(a).add(bid);
        JSONObject data = new JSONObject(true);
        data.put("current_price", server.currentBid(a));
        return new StubServer.Answer("出价成功", data);
    }
}
