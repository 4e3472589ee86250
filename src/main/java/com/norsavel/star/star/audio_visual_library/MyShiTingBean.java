/*
 * Holds a list of media items, each with a title, a thumbnail, the related star's name and avatar,
 * a type, an add time and its counters. MyShiTingBean itself declares only the nested DataBean,
 * whose list of ListBean entries is read and written through plain getters and setters.
 */
package com.norsavel.star.star.audio_visual_library;

import java.util.List;

/**
 * The user's own media items, with view, like and comment counts.
 */
public class MyShiTingBean {

    public static class DataBean {

        /**
         * Null until set, so callers should check it before iterating; an empty list simply yields
         * no items.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field is a plain value with a direct getter and setter; nothing is validated or
         * derived here.
         */
        public static class ListBean {

            private String id;
            private String title;
            private String thumb;
            private String star_name;
            private String star_avatar;
            private String have_type;
            private String addtime;
            /**
             * The three counters are kept as strings, so any arithmetic, such as adding one on a
             * like, needs parsing first and must handle null or non-numeric text.
             */
            private String see_num;
            private String like_num;
            private String comment_num;
            /**
             * Unlike the counters, this flag is an int and stays 0 when never set.
             */
            private int is_like;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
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

            public String getHave_type() {
                return have_type;
            }

            public void setHave_type(String have_type) {
                this.have_type = have_type;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getSee_num() {
                return see_num;
            }

            public void setSee_num(String see_num) {
                this.see_num = see_num;
            }

            public String getLike_num() {
                return like_num;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }

            public String getComment_num() {
                return comment_num;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public int getIs_like() {
                return is_like;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }
        }
    }
}
