/*
 * Holds one discussion post: author, media, like fields, photos and comments, all as plain
 * getter/setter properties. The outer class and both nested classes implement Serializable, so a
 * whole post, with its photos and comments, can be carried in an Intent or Bundle.
 * CommReplyBean.CommentBean reuses the comment shape by extending CommentBean.
 */
package com.norsavel.star.star.disscues;

import java.io.Serializable;
import java.util.List;

/**
 * One discussion post with its pictures and comments; passed between screens as Serializable.
 */
public class DiassBean implements Serializable {

    /**
     * All fields, ids and times included, are strings, so callers parse any numeric value
     * themselves.
     */
    private String did;
    private String u_name;
    private String avatar;
    private String title;
    private String category;
    private String video;
    private String video_cover;
    private String lyrics;
    private String create_time;
    private String type;
    private String like;
    private String liked;
    private String my;
    private String status;
    /**
     * Java serialization needs every element class to be Serializable as well, which is why
     * PhotosBean and CommentBean implement it. Any new nested type added here must do the same.
     */
    private List<PhotosBean> photos;
    private List<CommentBean> comment;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getMy() {
        return my;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    /**
     * Each photo is an object with a single path field, not a bare string like thumb_list in the
     * disclose beans.
     */
    public static class PhotosBean implements Serializable {

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * One comment. Through its CommReplyBean subclass, CommentReplyAdapter decodes content and
     * picks the line format by whether parant_u_name is empty.
     */
    public static class CommentBean implements Serializable {

        private String comment_id;
        private String u_name;
        private String avatar;
        /**
         * Stored Base64-encoded. CommentReplyAdapter decodes it as UTF-8 before display, and a
         * value that fails to decode is not shown.
         */
        private String content;
        /**
         * Empty or null for a top-level comment. For a reply it holds the answered member's name,
         * which the adapter shows after "回复".
         */
        private String parant_u_name;
        private String my;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getParant_u_name() {
            return parant_u_name;
        }

        public void setParant_u_name(String parant_u_name) {
            this.parant_u_name = parant_u_name;
        }

        public String getMy() {
            return my;
        }

        public void setMy(String my) {
            this.my = my;
        }
    }
}
