package com.norsavel.star.star.disscues;

import java.util.List;

/**
 * One post with its comments, as shown on the comment-reply screen.
 */
public class CommReplyBean {

    private String title;
    private String category;
    private String video;
    private String video_cover;
    private String status;
    private List<CommentBean> comment;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public static class CommentBean {

        private String comment_id;
        private String u_name;
        private String avatar;
        private String content;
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
