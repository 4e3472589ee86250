/*
 * Fastjson shape of the fund_detail response's data. info describes the star once per response,
 * and list carries that page's fund rows. ChestIdActivity reads info for its header and hands list
 * to ListManager, and ChestIdAdapter shows each row. All fields are strings, left as sent.
 */
package com.norsavel.star.star.Chest;

import java.util.List;

/**
 * One star's charity funds (Fund/fund_detail): info is the star, list the funds; a fund's id opens
 * ChestIdDescActivity.
 */
public class ChestIdBean {

    public static class DataBean {

        /**
         * Null when the response has no info; the screen checks for that before touching its
         * header.
         */
        private InfoBean info;
        /**
         * Turned into a JSONArray for ListManager on every response.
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

            /**
             * Also becomes the name passed along to ChestIdDescActivity with a tapped fund.
             */
            private String star_name;
            private String star_avatar;
            /**
             * The star-wide total shown in the header, as opposed to each row's own fund_price.
             */
            private String fund_price;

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

            public String getFund_price() {
                return fund_price;
            }

            public void setFund_price(String fund_price) {
                this.fund_price = fund_price;
            }
        }

        public static class ListBean {

            /**
             * The fund's own id, distinct from the star id that requested this response; a tap
             * hands it to ChestIdDescActivity.
             */
            private String id;
            private String title;
            private String fund_time;
            private String fund_price;
            /**
             * A relative image path that ChestIdAdapter joins to a fixed host.
             */
            private String thumb;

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

            public String getFund_time() {
                return fund_time;
            }

            public void setFund_time(String fund_time) {
                this.fund_time = fund_time;
            }

            public String getFund_price() {
                return fund_price;
            }

            public void setFund_price(String fund_price) {
                this.fund_price = fund_price;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }
        }
    }
}
