// Part of the stand-in for the app's backend (CommonUrl.BASE, which can't be had), for the tests and the start only.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.norsavel.star.backend.StubServer.Answer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.norsavel.star.backend.StubServer.base64;
import static com.norsavel.star.backend.StubServer.copy;
import static com.norsavel.star.backend.StubServer.money;
import static com.norsavel.star.backend.StubServer.needUser;
import static com.norsavel.star.backend.StubServer.page;
import static com.norsavel.star.backend.StubServer.refuse;
import static com.norsavel.star.backend.StubServer.str;
import static com.norsavel.star.backend.StubServer.uid;

/**
 * The audio-visual library and the video list. An album ("albums", called an "audio" by the app's
 * paths: its audio_id is the album's id) has a price ("0.00" is free), the users who like it and
 * its items (each a video or an audio with lyrics, its own audio_id). An album is the user's once
 * a paid row of theirs is in "audio_orders" (status "2"; "1" unpaid until the payment provider's
 * notice, StubServer.notifyPaid) or they redeemed one of its invite codes ("audio_codes", one use
 * each). "audio_comments" are an album's comments (text kept plain and sent Base64 as the app
 * writes it; cid "0" for a comment on the album, else the comment it is a reply under, and pid the
 * comment it answers). "videos" is the home page's video list.
 */
final class AudioRoutes {
    private final StubServer server;

    AudioRoutes(StubServer server) {
        this.server = server;
        for (Object o : server.table("albums")) {
            JSONArray items = ((JSONObject) o).getJSONArray("items");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.containsKey("lyrics_text")) {
                    StubRequest upload = new StubRequest();
                    StubRequest.Upload file = new StubRequest.Upload();
                    file.fileName = "lyrics.lrc";
                    file.bytes = item.getString("lyrics_text").getBytes(StandardCharsets.UTF_8);
                    upload.files.put("file", file);
                    item.put("lyrics", server.store(upload, "lyrics"));
                }
            }
        }
    }

    void register() {
        server.route("Audio/public_video_list", this::publicVideoList);
        server.route("Audio/like_audio", this::likeAudio);
        server.route("Audio/add_audio_order", this::addAudioOrder);
        server.route("Audio/my_video_list", this::myVideoList);
        server.route("Audio/audio_detail", this::audioDetail);
        server.route("Audio/audio_comment_list", this::commentList);
        server.route("Audio/add_audio_comment", this::addComment);
        server.route("Audio/delete_comment", this::deleteComment);
        server.route("Audio/qrcode_get_audio", this::qrcodeGetAudio);
        server.route("index/videoList", this::videoList);
    }

    // ---------------------------------------------------------------- state

    /** How the user holds the album: "1" bought, "2" by an invite code, "" not at all. */
    static String haveType(StubServer server, JSONObject user, String albumId) {
        if (user == null) {
            return "";
        }
        for (JSONObject order : server.rows("audio_orders", "audio_id", albumId)) {
            if (str(user, "id").equals(str(order, "user_id")) && "2".equals(str(order, "status"))) {
                return "1";
            }
        }
        for (JSONObject code : server.rows("audio_codes", "audio_id", albumId)) {
            if (str(user, "id").equals(str(code, "user_id"))) {
                return "2";
            }
        }
        return "";
    }

    /** When the user came to hold the album (payment or redemption time), 0 if not held. */
    private long heldSince(JSONObject user, String albumId) {
        long since = 0;
        for (JSONObject order : server.rows("audio_orders", "audio_id", albumId)) {
            if (str(user, "id").equals(str(order, "user_id")) && "2".equals(str(order, "status"))) {
                since = Math.max(since, order.getLongValue("createtime"));
            }
        }
        for (JSONObject code : server.rows("audio_codes", "audio_id", albumId)) {
            if (str(user, "id").equals(str(code, "user_id"))) {
                since = Math.max(since, code.getLongValue("used_time"));
            }
        }
        return since;
    }

    private JSONObject album(String id) {
        JSONObject album = id.isEmpty() ? null : server.find("albums", "id", id);
        if (album == null) {
            throw refuse("该专辑不存在");
        }
        return album;
    }

    private static boolean free(JSONObject album) {
        return album.getBigDecimal("price").signum() == 0;
    }

    private static JSONArray likes(JSONObject album) {
        JSONArray likes = album.getJSONArray("likes");
        if (likes == null) {
            likes = new JSONArray();
            album.put("likes", likes);
        }
        return likes;
    }

    /** The fields both album lists show. */
    private JSONObject albumView(JSONObject album, JSONObject user) {
        JSONObject star = server.find("stars", "star_id", str(album, "star_id"));
        JSONObject v = new JSONObject(true);
        copy(v, album, "id", "star_id", "title", "thumb", "mh_thumb", "price");
        v.put("addtime", StubServer.day(album.getLongValue("addtime")));
        v.put("star_name", star == null ? "" : str(star, "star_name"));
        v.put("star_avatar", star == null ? "" : str(star, "star_avatar"));
        v.put("see_num", String.valueOf(album.getIntValue("see_num")));
        v.put("like_num", String.valueOf(likes(album).size()));
        v.put("comment_num", String.valueOf(server.rows("audio_comments", "audio_id", str(album, "id")).size()));
        v.put("is_like", likes(album).contains(uid(user)) ? "1" : "0");
        return v;
    }

    private List<JSONObject> albumsNewestFirst() {
        List<JSONObject> albums = new ArrayList<>();
        for (Object o : server.table("albums")) {
            albums.add((JSONObject) o);
        }
        albums.sort((a, b) -> Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime")));
        return albums;
    }

    // ---------------------------------------------------------------- albums

    /** Every album, or one star's (star_id), newest first; is_have "1" when the user holds it, else "2". */
    private Object publicVideoList(StubRequest r) {
        String starId = r.get("star_id");
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject album : albumsNewestFirst()) {
            if (starId.isEmpty() || starId.equals(str(album, "star_id"))) {
                JSONObject v = albumView(album, r.user);
                v.put("is_have", haveType(server, r.user, str(album, "id")).isEmpty() ? "2" : "1");
                views.add(v);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", page(views, r));
        return data;
    }

    /** The user's albums, latest acquired first, with have_type "1" bought or "2" by an invite code. */
    private Object myVideoList(StubRequest r) {
        JSONObject user = needUser(r);
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : server.table("albums")) {
            if (!haveType(server, user, str((JSONObject) o, "id")).isEmpty()) {
                mine.add((JSONObject) o);
            }
        }
        mine.sort((a, b) -> Long.compare(heldSince(user, str(b, "id")), heldSince(user, str(a, "id"))));
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject album : mine) {
            JSONObject v = albumView(album, user);
            v.put("is_like", likes(album).contains(uid(user)) ? 1 : 0);
            v.put("have_type", haveType(server, user, str(album, "id")));
            views.add(v);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", page(views, r));
        return data;
    }

    /** type 1 likes the album, type 2 takes the like back. */
    private Object likeAudio(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject album = album(r.get("audio_id"));
        String type = r.get("type");
        JSONArray likes = likes(album);
        if ("1".equals(type)) {
            if (!likes.contains(uid(user))) {
                likes.add(uid(user));
            }
        } else if ("2".equals(type)) {
            likes.remove(uid(user));
        } else {
            throw refuse("参数错误");
        }
        JSONObject data = new JSONObject(true);
        data.put("is_like", likes.contains(uid(user)) ? "1" : "0");
        data.put("like_num", String.valueOf(likes.size()));
        return new Answer("1".equals(type) ? "点赞成功" : "已取消点赞", data);
    }

    /** The items of an album the user may open (free, or held), one page of them. */
    private Object audioDetail(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject album = album(r.get("audio_id"));
        if (!free(album) && haveType(server, user, str(album, "id")).isEmpty()) {
            throw refuse("请先购买该专辑");
        }
        List<JSONObject> items = new ArrayList<>();
        JSONArray all = album.getJSONArray("items");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject item = all.getJSONObject(i);
            JSONObject v = new JSONObject(true);
            copy(v, item, "audio_id", "title", "description", "thumb", "video", "audio", "lyrics");
            items.add(v);
        }
        JSONObject data = new JSONObject(true);
        data.put("star_name", server.starName(str(album, "star_id")));
        data.put("list", page(items, r));
        return data;
    }

    /**
     * Buys an album: an unpaid order (status "1") and the pay data for the chosen provider,
     * paytype 1 Alipay (its order string) or 2 WeChat Pay (the fields of its pay request).
     */
    private Object addAudioOrder(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject album = album(r.get("audio_id"));
        String payType = r.get("paytype");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            throw refuse("请选择支付方式");
        }
        if (free(album)) {
            throw refuse("该专辑免费，无需购买");
        }
        if (!haveType(server, user, str(album, "id")).isEmpty()) {
            throw refuse("您已拥有该专辑");
        }
        String id = server.nextId("audio_orders", "id");
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("order_sn", StubServer.dateTime(server.now(), "yyyyMMddHHmmss") + String.format("%04d", Integer.parseInt(id)));
        order.put("user_id", uid(user));
        order.put("audio_id", str(album, "id"));
        order.put("total", money(album.getBigDecimal("price")));
        order.put("paytype", payType);
        order.put("status", "1");
        order.put("createtime", server.now());
        server.table("audio_orders").add(order);
        return server.orderRoutes.payData(order, payType, str(album, "title"));
    }

    /** Redeems one of the album's invite codes: the album becomes the user's. */
    private Object qrcodeGetAudio(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject album = album(r.get("audio_id"));
        String code = r.get("code");
        if (code.isEmpty()) {
            throw refuse("邀请码不能为空");
        }
        JSONObject row = null;
        for (JSONObject c : server.rows("audio_codes", "audio_id", str(album, "id"))) {
            if (code.equalsIgnoreCase(str(c, "code"))) {
                row = c;
            }
        }
        if (row == null) {
            throw refuse("邀请码错误");
        }
        if (!str(row, "user_id").isEmpty()) {
            throw refuse("该邀请码已被使用");
        }
        if (!haveType(server, user, str(album, "id")).isEmpty()) {
            throw refuse("您已拥有该专辑");
        }
        row.put("user_id", uid(user));
        row.put("used_time", server.now());
        JSONObject data = new JSONObject(true);
        data.put("audio_id", str(album, "id"));
        return new Answer("添加成功", data);
    }

    // ---------------------------------------------------------------- comments

    private void putAuthor(JSONObject v, JSONObject comment) {
        JSONObject author = server.find("users", "id", str(comment, "user_id"));
        v.put("member_name", author == null ? "" : str(author, "name"));
        v.put("member_avatar", author == null ? "" : str(author, "avatar"));
        JSONObject level = server.liveLevel(author);
        v.put("member_activ_img", level == null ? "" : str(level, "img"));
        v.put("content", base64(str(comment, "text")));
    }

    /** An album's comments, newest first, each with its replies oldest first. */
    private Object commentList(StubRequest r) {
        JSONObject album = album(r.get("audio_id"));
        List<JSONObject> top = new ArrayList<>();
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject c : server.rows("audio_comments", "audio_id", str(album, "id"))) {
            ("0".equals(str(c, "cid")) ? top : replies).add(c);
        }
        top.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        replies.sort((a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject c : top) {
            JSONObject v = new JSONObject(true);
            v.put("id", str(c, "id"));
            putAuthor(v, c);
            JSONArray children = new JSONArray();
            for (JSONObject reply : replies) {
                if (str(c, "id").equals(str(reply, "cid"))) {
                    JSONObject cv = new JSONObject(true);
                    copy(cv, reply, "id", "cid");
                    putAuthor(cv, reply);
                    JSONObject to = server.find("audio_comments", "id", str(reply, "pid"));
                    JSONObject toUser = to == null ? null : server.find("users", "id", str(to, "user_id"));
                    cv.put("to_member_name", toUser == null ? "" : str(toUser, "name"));
                    children.add(cv);
                }
            }
            v.put("child_comment", children);
            views.add(v);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", page(views, r));
        return data;
    }

    /** A comment on the album (cid "0") or a reply under comment cid to comment pid; content is Base64. */
    private Object addComment(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject album = album(r.get("audio_id"));
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(r.get("content")), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            text = "";
        }
        if (text.isEmpty()) {
            throw refuse("请输入评论内容");
        }
        String cid = r.get("cid").isEmpty() ? "0" : r.get("cid");
        String pid = r.get("pid").isEmpty() ? "0" : r.get("pid");
        if (!"0".equals(cid)) {
            JSONObject thread = server.find("audio_comments", "id", cid);
            JSONObject to = server.find("audio_comments", "id", pid);
            if (thread == null || to == null || !str(album, "id").equals(str(thread, "audio_id"))) {
                throw refuse("该评论不存在或已删除");
            }
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", server.nextId("audio_comments", "id"));
        comment.put("audio_id", str(album, "id"));
        comment.put("user_id", uid(user));
        comment.put("cid", cid);
        comment.put("pid", "0".equals(cid) ? "0" : pid);
        comment.put("text", text);
        comment.put("time", server.now());
        server.table("audio_comments").add(comment);
        JSONObject data = new JSONObject(true);
        data.put("id", str(comment, "id"));
        return new Answer("评论成功", data);
    }

    /** Deletes one of the user's comments, with the replies under it. */
    private Object deleteComment(StubRequest r) {
        JSONObject user = needUser(r);
        JSONObject comment = r.get("id").isEmpty() ? null : server.find("audio_comments", "id", r.get("id"));
        if (comment == null) {
            throw refuse("该评论不存在或已删除");
        }
        if (!uid(user).equals(str(comment, "user_id"))) {
            throw refuse("只能删除自己的评论");
        }
        server.table("audio_comments").remove(comment);
        server.table("audio_comments").removeAll(server.rows("audio_comments", "cid", str(comment, "id")));
        JSONObject data = new JSONObject(true);
        data.put("id", str(comment, "id"));
        return new Answer("删除成功", data);
    }

    // ---------------------------------------------------------------- videos

    private Object videoList(StubRequest r) {
        List<JSONObject> views = new ArrayList<>();
        for (Object o : server.table("videos")) {
            JSONObject v = new JSONObject(true);
            copy(v, (JSONObject) o, "id", "title", "video_cover", "video");
            views.add(v);
        }
        return page(views, r);
    }
}
