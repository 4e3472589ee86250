/*
 * Models one page of Broke/broke_detail. DisCloseIdActivity parses each response into DataBean and
 * hands its ListBean rows to ListManager as a JSONArray, and DiscloseIdAdapter shows them. Each
 * row keeps both an id and a broke_id, two picture lists, and a video with an mh_video_thumb.
 */
package com.norsavel.star.star.disclose.bean;

import java.util.List;

/**
 * Tip-offs of one star; paid pictures and videos are unlocked when is_have is 1.
 */
public class DisCloseIdBean {

    public static class DataBean {

        /**
         * Null when a page has no list, and it is passed as-is to
         * ListManager.getJSONArrayFromList.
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
            private String broke_id;
            private String star_name;
            private String star_avatar;
            private String description;
            private String addtime;
            private String type;
            /**
             * price, have_num and comment_num arrive as strings, so any arithmetic on them needs
             * parsing first.
             */
            private String price;
            private String have_num;
            private String comment_num;
            /**
             * An int flag, unlike the string fields around it, and a missing key leaves it at the
             * Java default of 0.
             */
            private int is_have;
            private String video;
            private String mh_video_thumb;
            /**
             * thumb_list and mh_thumb_list are separate lists of picture addresses, and nothing
             * here requires them to have the same length.
             */
            private List<String> thumb_list;
            private List<String> mh_thumb_list;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBroke_id() {
                return broke_id;
            }

            public void setBroke_id(String broke_id) {
                this.broke_id = broke_id;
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

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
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

            public int getIs_have() {
                return is_have;
            }

            public void setIs_have(int is_have) {
                this.is_have = is_have;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getMh_video_thumb() {
                return mh_video_thumb;
            }

            public void setMh_video_thumb(String mh_video_thumb) {
                this.mh_video_thumb = mh_video_thumb;
            }

            public List<String> getThumb_list() {
                return thumb_list;
            }

            public void setThumb_list(List<String> thumb_list) {
                this.thumb_list = thumb_list;
            }

            public List<String> getMh_thumb_list() {
                return mh_thumb_list;
            }

            public void setMh_thumb_list(List<String> mh_thumb_list) {
                this.mh_thumb_list = mh_thumb_list;
            }
        }
    }
}
