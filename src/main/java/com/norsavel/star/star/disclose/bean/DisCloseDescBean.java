/*
 * Models a tip-off detail as one InfoBean for the tip-off itself and a list of top-level comments,
 * each holding a flat list of replies. The types are plain holders with getters and setters, so a
 * JSON mapper can fill them by property name. No logic runs here. Replies carry no list of their
 * own, so nesting stops at two levels.
 */
package com.norsavel.star.star.disclose.bean;

import java.util.List;

/**
 * One tip-off with its comments; each comment carries its replies.
 */
public class DisCloseDescBean {

    public static class DataBean {

        /**
         * Holds the tip-off itself, while list next to it holds one ListBean per comment.
         */
        private InfoBean info;
        /**
         * Null when the response lacks the key, so callers must check before iterating.
         */
        private List<ListBean> list;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class InfoBean {

            private String id;
            private String type;
            private String star_name;
            private String star_avatar;
            private String description;
            private String video;
            /**
             * have_num and comment_num are strings, so a caller that needs numbers has to parse
             * them first.
             */
            private String have_num;
            private String comment_num;
            /**
             * Picture addresses as plain strings, one per picture, and null when the key is
             * missing.
             */
            private List<String> thumb_list;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStar_name() {
                return star_name;
            }

            public void setStar_name(String star_name) {
                this.star_name = star_name;
            }

            public String getStar_avatar() {
                return star_avatar;
            }

            public void setStar_avatar(String star_avatar) {
                this.star_avatar = star_avatar;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getHave_num() {
                return have_num;
            }

            public void setHave_num(String have_num) {
                this.have_num = have_num;
            }

            public String getComment_num() {
                return comment_num;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public List<String> getThumb_list() {
                return thumb_list;
            }

            public void setThumb_list(List<String> thumb_list) {
                this.thumb_list = thumb_list;
            }
        }

        public static class ListBean {

            private String id;
            private String user_id;
            private String member_name;
            private String member_avatar;
            private String member_activ_img;
            private String content;
            /**
             * is_self is a string here, unlike the int flags in DisCloseBean and DisCloseIdBean,
             * so it has to be compared as text.
             */
            private String is_self;
            /**
             * Replies to this comment, and null when the key is absent.
             */
            private List<ChildCommentBean> child_comment;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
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

            public String getIs_self() {
                return is_self;
            }

            public void setIs_self(String is_self) {
                this.is_self = is_self;
            }

            public List<ChildCommentBean> getChild_comment() {
                return child_comment;
            }

            public void setChild_comment(List<ChildCommentBean> child_comment) {
                this.child_comment = child_comment;
            }

            /**
             * A reply names the member it answers in to_member_name but has no child list, so
             * replies cannot nest further.
             */
            public static class ChildCommentBean {

                private String id;
                private String member_name;
                private String member_avatar;
                private String member_activ_img;
                /**
                 * Only replies have this field; top-level ListBean comments do not.
                 */
                private String to_member_name;
                private String content;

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
    }
}
