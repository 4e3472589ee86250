/*
 * Holds the parsed body of Broke/broke_list. DisClosesActivity parses the response straight into
 * DataBean and copies its ListBean rows. When a like request returns, it edits is_like and
 * like_num in place.
 */
package com.norsavel.star.star.disclose.bean;

import java.util.List;

/**
 * Tip-off list: each entry is one star's latest tip with its like count.
 */
public class DisCloseBean {

    public static class DataBean {

        /**
         * Null when the response has no list, and DisClosesActivity checks for that before
         * copying.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String star_name;
            private String star_avatar;
            private String description;
            private String thumb;
            /**
             * Kept as a string, although DisClosesActivity parses it as an int and writes the new
             * count back as a string.
             */
            private String like_num;
            /**
             * DisClosesActivity treats 1 as liked and any other value, including the default 0, as
             * not liked when it picks the like request type.
             */
            private int is_like;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getLike_num() {
                return like_num;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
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
