/*
 * Holds a post and its comments for the comment-reply screen, and its comment rows feed
 * CommentReplyAdapter.
 */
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
    /**
     * Null when the response has no comment key.
     */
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

    /**
     * Adds nothing of its own. It inherits every field of DiassBean.CommentBean and its
     * Serializable marker, so CommentReplyAdapter reads u_name, parant_u_name, content and avatar
     * from the parent class.
     */
    public static class CommentBean extends DiassBean.CommentBean {
    }
}
