/*
 * Holds comment data for a media item as plain getter and setter holders with no logic. DataBean
 * carries the list of top-level comments, and each ListBean carries its own list of
 * ChildCommentBean replies, so the shape is a two-level tree. Every field is a String or a List
 * and stays null until set. No setter validates or copies, so a getter hands back the very list
 * object that was stored, and a change to it is seen by every holder of that list.
 */
package com.norsavel.star.star.audio_visual_library;

import java.util.List;

/**
 * Comments on an audio or video item: a page of comments, each with its replies.
 */
public class My_Audio_DescBean {

    /**
     * Root of a page. getList returns null, not an empty list, when no list was set, so callers
     * must check before iterating.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * One top-level comment. It sits beside DataBean rather than inside it, so code refers to it
     * as My_Audio_DescBean.ListBean.
     */
    public static class ListBean {

        private String id;
        private String member_name;
        private String member_avatar;
        private String member_activ_img;
        private String content;
        /**
         * Replies under this comment. It is null when unset, and getChild_comment returns this
         * same list instance.
         */
        private List<ChildCommentBean> child_comment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }

        public String getMember_activ_img() {
            return member_activ_img;
        }

        public void setMember_activ_img(String member_activ_img) {
            this.member_activ_img = member_activ_img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ChildCommentBean> getChild_comment() {
            return child_comment;
        }

        public void setChild_comment(List<ChildCommentBean> child_comment) {
            this.child_comment = child_comment;
        }
    }

    /**
     * One reply. Unlike ListBean it carries cid and to_member_name and has no list of its own, so
     * nesting stops at two levels.
     */
    public static class ChildCommentBean {

        private String id;
        private String cid;
        private String member_name;
        private String member_avatar;
        private String member_activ_img;
        private String to_member_name;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }

        public String getMember_activ_img() {
            return member_activ_img;
        }

        public void setMember_activ_img(String member_activ_img) {
            this.member_activ_img = member_activ_img;
        }

        public String getTo_member_name() {
            return to_member_name;
        }

        public void setTo_member_name(String to_member_name) {
            this.to_member_name = to_member_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
