// Part of the stand-in for the app's backend (CommonUrl.BASE, which can't be had), for the tests and the start only.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.norsavel.star.backend.StubServer.copy;
import static com.norsavel.star.backend.StubServer.needUser;
import static com.norsavel.star.backend.StubServer.page;
import static com.norsavel.star.backend.StubServer.refuse;
import static com.norsavel.star.backend.StubServer.str;

/** The home area's paths beside the home page: categories, messages, the share record and the scanned album. */
class HomeRoutes {
    private final StubServer server;

    HomeRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("index/getCategory", this::getCategory);
        server.route("Message/index", this::messageIndex);
        server.route("Message/delete_msg", this::deleteMessages);
        server.route("index/afterShared", this::afterShared);
        server.route("Audio/public_video_detail", this::publicVideoDetail);
    }

    /** The category tree; an auction entry carries its auction only while that auction runs. */
    private Object getCategory(StubRequest r) {
        JSONArray data = new JSONArray();
        for (Object o : server.table("categories")) {
            JSONObject category = (JSONObject) o;
            JSONObject v = new JSONObject(true);
            copy(v, category, "term_id", "term_name", "img");
            JSONArray children = new JSONArray();
            for (Object c : category.getJSONArray("child")) {
                JSONObject child = (JSONObject) c;
                JSONObject cv = new JSONObject(true);
                copy(cv, child, "term_id", "term_name", "type", "img", "star_id");
                JSONObject auction = server.find("auctions", "id", str(child, "auction_id"));
                boolean running = auction != null && server.now() < auction.getLongValue("endtime");
                cv.put("is_auction", running ? "1" : "");
                cv.put("auction_id", running ? str(auction, "id") : "");
                children.add(cv);
            }
            v.put("child", children);
            data.add(v);
        }
        return data;
    }

    /** The user's messages, newest first, of one n_type (0 = all) and between two days when both are given. */
    private Object messageIndex(StubRequest r) {
        JSONObject user = needUser(r);
        int type = r.getInt("n_type", 0);
        String from = r.get("star_time");
        String to = r.get("end_time");
        List<JSONObject> mine = server.rows("messages", "user_id", str(user, "id"));
        mine.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject m : mine) {
            String day = StubServer.day(m.getLongValue("time"));
            if (type != 0 && type != m.getIntValue("n_type")
                    || !from.isEmpty() && !to.isEmpty() && (day.compareTo(from) < 0 || day.compareTo(to) > 0)) {
                continue;
            }
            JSONObject v = new JSONObject(true);
            v.put("message_id", str(m, "id"));
            copy(v, m, "title", "content", "n_type");
            v.put("status", String.valueOf(m.getIntValue("is_read")));
            v.put("create_time", StubServer.dateTime(m.getLongValue("time"), "yyyy-MM-dd HH:mm"));
            if (m.containsKey("desc")) {
                v.put("desc", m.getJSONObject("desc"));
            }
            views.add(v);
        }
        return page(views, r);
    }

    private Object deleteMessages(StubRequest r) {
        JSONObject user = needUser(r);
        int deleted = 0;
        for (String id : r.get("msg_ids").split(",")) {
            JSONObject m = server.find("messages", "id", id.trim());
            if (m != null && str(user, "id").equals(str(m, "user_id"))) {
                server.table("messages").remove(m);
                deleted++;
            }
        }
        if (deleted == 0) {
            throw refuse("请选择要删除的消息");
        }
        JSONObject data = new JSONObject(true);
        data.put("deleted", deleted);
        return new StubServer.Answer("删除成功", data);
    }

    /** Records a WeChat share of a discussion (id_type 1) or a product (id_type 2). */
    private Object afterShared(StubRequest r) {
        JSONObject user = needUser(r);
        String id = r.get("id");
        String type = r.get("id_type");
        boolean exists = "2".equals(type) ? server.find("goods", "pid", id) != null : "1".equals(type) && !id.isEmpty();
        if (!exists) {
            throw refuse("分享内容不存在");
        }
        JSONObject share = new JSONObject(true);
        share.put("user_id", str(user, "id"));
        share.put("id", id);
        share.put("id_type", type);
        share.put("time", server.now());
        server.table("shares").add(share);
        return share;
    }

    /** One album of the audio library, as the scanned code names it. */
    private Object publicVideoDetail(StubRequest r) {
        JSONObject album = server.find("albums", "id", r.get("id"));
        if (album == null) {
            throw refuse("该专辑不存在");
        }
        JSONObject info = new JSONObject(true);
        copy(info, album, "id", "star_id", "title", "thumb", "price");
        info.put("addtime", StubServer.day(album.getLongValue("addtime")));
        JSONObject star = server.find("stars", "star_id", str(album, "star_id"));
        info.put("star_name", star == null ? "" : str(star, "star_name"));
        info.put("star_avatar", star == null ? "" : str(star, "star_avatar"));
        info.put("is_have", AudioRoutes.haveType(server, r.user, str(album, "id")).isEmpty() ? 0 : 1);
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        return data;
    }
}
