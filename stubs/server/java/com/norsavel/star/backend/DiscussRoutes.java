// Part of the stand-in for the app's backend (CommonUrl.BASE, which can't be had), for the tests and the start only:
// the discussions (posts, likes, comments, publishing) and the media hosts that serve the uploaded files.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Posts ("discussions": category 1 text, 2 pictures, 3 video, 4 music; status "0" awaiting review,
 * "2" approved), their likes and comments ("discuss_comments", text kept plain and sent Base64 as
 * the app writes it; pid "" or "0" for a comment on the post, else the comment it answers).
 * The media hosts the app's code puts before an uploaded file's path are answered here too, so
 * what was uploaded (or seeded as lyrics) can be read back.
 */
final class DiscussRoutes {
    private static final List<String> MEDIA_HOSTS = Arrays.asList("media.example", "app.media.example", "media.host.example", "app.media-host.example");
    private static final ProxySelector SYSTEM = ProxySelector.getDefault();

    private final StubServer server;

    DiscussRoutes(StubServer server) {
        this.server = server;
        long now = server.now();
        for (Object o : server.table("discussions")) {
            JSONObject post = (JSONObject) o;
            post.put("created", now - post.getLongValue("hours_ago") * 3600);
            if (post.containsKey("lyrics_text")) {
                StubRequest upload = new StubRequest();
                StubRequest.Upload file = new StubRequest.Upload();
                file.fileName = "lyrics.lrc";
                file.bytes = post.getString("lyrics_text").getBytes(StandardCharsets.UTF_8);
                upload.files.put("file", file);
                post.put("lyrics", server.store(upload, "lyrics"));
            }
        }
        for (Object o : server.table("discuss_comments")) {
            JSONObject comment = (JSONObject) o;
            comment.put("created", now - comment.getLongValue("hours_ago") * 3600);
        }
    }

    void register() {
        server.route("Index/comment", this::indexComment);
        server.route("Discuss/like", this::like);
        server.route("Discuss/delete", this::delete);
        server.route("Discuss/addComment", this::addComment);
        server.route("Discuss/delComment", this::delComment);
        server.route("Index/music_comment_list", this::musicCommentList);
        server.route("Index/commentDetail", this::commentDetail);
        server.route("User/publish", this::publish);
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (MEDIA_HOSTS.contains(uri.getHost())) {
                    URI base = URI.create(server.baseUrl());
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(base.getHost(), base.getPort())));
                }
                return SYSTEM.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                SYSTEM.connectFailed(uri, address, e);
            }
        });
    }

    // ---------------------------------------------------------------- state

    /** Approved posts, and the user's own at any status. */
    private static boolean visible(JSONObject post, JSONObject user) {
        return "2".equals(StubServer.str(post, "status")) || StubServer.str(post, "user_id").equals(StubServer.uid(user));
    }

    private JSONObject post(String did, JSONObject user) {
        JSONObject post = did.isEmpty() ? null : server.find("discussions", "did", did);
        if (post == null || !visible(post, user)) {
            throw StubServer.refuse("该动态不存在或已删除");
        }
        return post;
    }

    private List<JSONObject> posts() {
        List<JSONObject> posts = new ArrayList<>();
        for (Object o : server.table("discussions")) {
            posts.add((JSONObject) o);
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        return posts;
    }

    private List<JSONObject> comments(String did) {
        List<JSONObject> comments = server.rows("discuss_comments", "did", did);
        comments.sort((a, b) -> Long.compare(a.getLongValue("created"), b.getLongValue("created")));
        return comments;
    }

    private static boolean topLevel(JSONObject comment) {
        String pid = StubServer.str(comment, "pid");
        return pid.isEmpty() || "0".equals(pid);
    }

    private String userName(String userId) {
        JSONObject user = server.find("users", "id", userId);
        return user == null ? "" : StubServer.str(user, "name");
    }

    private String avatar(String userId) {
        JSONObject user = server.find("users", "id", userId);
        return user == null ? "" : StubServer.str(user, "avatar");
    }

    // ---------------------------------------------------------------- views

    private JSONObject commentView(JSONObject c, JSONObject user) {
        JSONObject parent = topLevel(c) ? null : server.find("discuss_comments", "comment_id", StubServer.str(c, "pid"));
        JSONObject v = new JSONObject(true);
        v.put("comment_id", StubServer.str(c, "comment_id"));
        v.put("u_name", userName(StubServer.str(c, "user_id")));
        v.put("avatar", avatar(StubServer.str(c, "user_id")));
        v.put("content", StubServer.base64(StubServer.str(c, "text")));
        v.put("parant_u_name", parent == null ? "" : userName(StubServer.str(parent, "user_id")));
        v.put("my", StubServer.str(c, "user_id").equals(StubServer.uid(user)) ? "1" : "0");
        return v;
    }

    private JSONArray commentViews(String did, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject c : comments(did)) {
            list.add(commentView(c, user));
        }
        return list;
    }

    private JSONObject postView(JSONObject p, JSONObject user) {
        String did = StubServer.str(p, "did");
        JSONArray likes = likes(p);
        JSONObject v = new JSONObject(true);
        v.put("did", did);
        v.put("u_name", userName(StubServer.str(p, "user_id")));
        v.put("avatar", avatar(StubServer.str(p, "user_id")));
        StubServer.copy(v, p, "title", "category", "video", "video_cover", "lyrics");
        v.put("create_time", StubServer.dateTime(p.getLongValue("created"), "yyyy-MM-dd HH:mm"));
        v.put("like", String.valueOf(likes.size()));
        v.put("liked", likes.contains(StubServer.uid(user)) ? "1" : "0");
        v.put("my", StubServer.str(p, "user_id").equals(StubServer.uid(user)) ? "1" : "0");
        v.put("status", StubServer.str(p, "status"));
        JSONArray photos = new JSONArray();
        JSONArray paths = p.getJSONArray("photos");
        for (int i = 0; paths != null && i < paths.size(); i++) {
            JSONObject photo = new JSONObject(true);
            photo.put("path", paths.getString(i));
            photos.add(photo);
        }
        v.put("photos", photos);
        v.put("comment", commentViews(did, user));
        return v;
    }

    private static JSONArray likes(JSONObject post) {
        JSONArray likes = post.getJSONArray("likes");
        if (likes == null) {
            likes = new JSONArray();
            post.put("likes", likes);
        }
        return likes;
    }

    // ---------------------------------------------------------------- routes

    /**
     * type 1: the feed, approved posts and the user's own, newest first; category_id is the
     * filter tab: 1 videos, 2 music, 3 most liked first, 4 (or none) newest first.
     * type 2: the user's posts. type 3: the posts the user commented on.
     */
    private Object indexComment(StubRequest r) {
        String type = r.get("type").isEmpty() ? "1" : r.get("type");
        JSONObject user = "1".equals(type) ? r.user : StubServer.needUser(r);
        String me = StubServer.uid(user);
        String filter = r.get("category_id");
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject p : posts()) {
            boolean take;
            if ("2".equals(type)) {
                take = me.equals(StubServer.str(p, "user_id"));
            } else if ("3".equals(type)) {
                take = visible(p, user) && commentedBy(p, me);
            } else {
                take = visible(p, user) && (!"1".equals(filter) || "3".equals(StubServer.str(p, "category")))
                        && (!"2".equals(filter) || "4".equals(StubServer.str(p, "category")));
            }
            if (take) {
                chosen.add(p);
            }
        }
        if ("1".equals(type) && "3".equals(filter)) {
            chosen.sort((a, b) -> Integer.compare(likes(b).size(), likes(a).size()));
        }
        JSONArray list = new JSONArray();
        for (Object p : StubServer.page(chosen, r)) {
            list.add(postView((JSONObject) p, user));
        }
        return list;
    }

    private boolean commentedBy(JSONObject post, String userId) {
        for (JSONObject c : server.rows("discuss_comments", "did", StubServer.str(post, "did"))) {
            if (userId.equals(StubServer.str(c, "user_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Likes the post, or takes the like back: status "1" liked, "0" taken back. */
    private Object like(StubRequest r) {
        JSONObject user = StubServer.needUser(r);
        JSONObject post = post(r.get("id"), user);
        if (!"2".equals(StubServer.str(post, "status"))) {
            throw StubServer.refuse("动态审核中，暂不能点赞");
        }
        JSONArray likes = likes(post);
        boolean liked = !likes.remove(StubServer.uid(user));
        if (liked) {
            likes.add(StubServer.uid(user));
        }
        JSONObject data = new JSONObject(true);
        data.put("status", liked ? "1" : "0");
        data.put("like", String.valueOf(likes.size()));
        return new StubServer.Answer(liked ? "点赞成功" : "已取消点赞", data);
    }

    private Object delete(StubRequest r) {
        JSONObject user = StubServer.needUser(r);
        JSONObject post = post(r.get("did"), user);
        if (!StubServer.uid(user).equals(StubServer.str(post, "user_id"))) {
            throw StubServer.refuse("只能删除自己发布的动态");
        }
        server.table("discussions").remove(post);
        server.table("discuss_comments").removeAll(server.rows("discuss_comments", "did", StubServer.str(post, "did")));
        JSONObject data = new JSONObject(true);
        data.put("did", StubServer.str(post, "did"));
        return new StubServer.Answer("删除成功", data);
    }

    private Object addComment(StubRequest r) {
        JSONObject user = StubServer.needUser(r);
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(r.get("content")), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw StubServer.refuse("评论内容有误");
        }
        if (text.isEmpty()) {
            throw StubServer.refuse("请输入评论内容");
        }
        JSONObject post = post(r.get("did"), user);
        if (!"2".equals(StubServer.str(post, "status"))) {
            throw StubServer.refuse("动态审核中，暂不能评论");
        }
        String pid = r.get("pid");
        if (!pid.isEmpty() && !"0".equals(pid)) {
            JSONObject parent = server.find("discuss_comments", "comment_id", pid);
            if (parent == null || !StubServer.str(parent, "did").equals(StubServer.str(post, "did"))) {
                throw StubServer.refuse("回复的评论不存在");
            }
        }
        JSONObject comment = new JSONObject(true);
        comment.put("comment_id", server.nextId("discuss_comments", "comment_id"));
        comment.put("did", StubServer.str(post, "did"));
        comment.put("user_id", StubServer.uid(user));
        comment.put("pid", pid);
        comment.put("text", text);
        comment.put("created", server.now());
        server.table("discuss_comments").add(comment);
        return new StubServer.Answer("评论成功", commentView(comment, user));
    }

    /** Deletes the user's own comment and the replies under it. */
    private Object delComment(StubRequest r) {
        JSONObject user = StubServer.needUser(r);
        JSONObject comment = server.find("discuss_comments", "comment_id", r.get("comment_id"));
        if (comment == null) {
            throw StubServer.refuse("该评论不存在或已删除");
        }
        if (!StubServer.uid(user).equals(StubServer.str(comment, "user_id"))) {
            throw StubServer.refuse("只能删除自己的评论");
        }
        List<JSONObject> gone = new ArrayList<>();
        gone.add(comment);
        for (int i = 0; i < gone.size(); i++) {
            gone.addAll(server.rows("discuss_comments", "pid", StubServer.str(gone.get(i), "comment_id")));
        }
        server.table("discuss_comments").removeAll(gone);
        JSONObject data = new JSONObject(true);
        data.put("deleted", gone.size());
        return new StubServer.Answer("删除成功", data);
    }

    /** A post's comments, newest first, each with the replies in its thread (oldest first). */
    private Object musicCommentList(StubRequest r) {
        JSONObject post = post(r.get("discuss_id"), r.user);
        List<JSONObject> all = comments(StubServer.str(post, "did"));
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject c : all) {
            if (topLevel(c)) {
                groups.add(0, c);
            }
        }
        JSONArray list = new JSONArray();
        for (Object o : StubServer.page(groups, r)) {
            JSONObject root = (JSONObject) o;
            JSONObject group = member(root);
            JSONArray children = new JSONArray();
            for (JSONObject c : all) {
                if (!topLevel(c) && StubServer.str(root, "comment_id").equals(StubServer.str(threadRoot(c), "comment_id"))) {
                    JSONObject child = member(c);
                    child.put("cid", StubServer.str(root, "comment_id"));
                    JSONObject parent = server.find("discuss_comments", "comment_id", StubServer.str(c, "pid"));
                    child.put("to_member_name", userName(StubServer.str(parent, "user_id")));
                    children.add(child);
                }
            }
            group.put("child_comment", children);
            list.add(group);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    private JSONObject threadRoot(JSONObject c) {
        JSONObject root = c;
        while (!topLevel(root)) {
            JSONObject parent = server.find("discuss_comments", "comment_id", StubServer.str(root, "pid"));
            if (parent == null) {
                return root;
            }
            root = parent;
        }
        return root;
    }

    private JSONObject member(JSONObject c) {
        JSONObject v = new JSONObject(true);
        v.put("id", StubServer.str(c, "comment_id"));
        v.put("member_name", userName(StubServer.str(c, "user_id")));
        v.put("member_avatar", avatar(StubServer.str(c, "user_id")));
        v.put("member_activ_img", "");
        v.put("content", StubServer.base64(StubServer.str(c, "text")));
        return v;
    }

    private Object commentDetail(StubRequest r) {
        JSONObject post = post(r.get("id"), r.user);
        JSONObject data = new JSONObject(true);
        StubServer.copy(data, post, "title", "category", "video", "video_cover", "status");
        data.put("comment", commentViews(StubServer.str(post, "did"), r.user));
        return data;
    }

    /** A member's new post: text, pictures, a video, or music with its lyrics; it waits for review. */
    private Object publish(StubRequest r) {
        JSONObject user = StubServer.needUser(r);
        if (!StubServer.isMember(user)) {
            throw StubServer.refuse("升级会员后才能发布");
        }
        String category = r.get("category");
        if (!Arrays.asList("1", "2", "3", "4").contains(category)) {
            throw StubServer.refuse("发布内容不能为空");
        }
        if (r.get("title").isEmpty()) {
            throw StubServer.refuse("请填写标题");
        }
        JSONArray photos = new JSONArray();
        if ("2".equals(category)) {
            for (String path : r.get("imgs").split(",")) {
                if (!path.trim().isEmpty()) {
                    photos.add(stored(path.trim(), "请上传图片"));
                }
            }
            if (photos.isEmpty()) {
                throw StubServer.refuse("请上传图片");
            }
        }
        boolean media = "3".equals(category) || "4".equals(category);
        String video = media ? stored(r.get("video"), "3".equals(category) ? "请上传视频" : "请上传音乐") : "";
        String lyrics = "4".equals(category) ? stored(r.get("lyrics"), "请上传歌词") : "";
        JSONObject post = new JSONObject(true);
        post.put("did", server.nextId("discussions", "did"));
        post.put("user_id", StubServer.uid(user));
        post.put("category", category);
        post.put("title", r.get("title"));
        post.put("author", r.get("author"));
        post.put("author_intro", r.get("author_intro"));
        post.put("photos", photos);
        post.put("video", video);
        post.put("video_cover", media ? r.get("video_cover") : "");
        post.put("lyrics", lyrics);
        post.put("status", "0");
        post.put("likes", new JSONArray());
        post.put("created", server.now());
        server.table("discussions").add(post);
        JSONObject data = new JSONObject(true);
        data.put("did", StubServer.str(post, "did"));
        return new StubServer.Answer("发布成功，等待审核", data);
    }

    /** The path of a file uploaded here, or a refusal with this message. */
    private String stored(String path, String missing) {
        if (path.isEmpty() || server.upload(path) == null) {
            throw StubServer.refuse(missing);
        }
        return path;
    }
}
