/*
 * Fastjson target for the fund list response. ChestActivity parses only the nested DataBean. Each
 * list row carries the star id used to open that star's funds, plus display fields. Every value,
 * counts and money included, is kept as a String exactly as sent.
 */
package com.norsavel.star.star.Chest;

import java.util.List;

/**
 * Charity fund list (Fund/fund_list): one entry per star with the fund money it has given.
 */
public class ChestBean {

    /**
     * Fastjson fills fields through setters by property name, so names such as star_name must
     * match the JSON keys exactly.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Passed to ChestIdActivity as its "id" extra.
             */
            private String id;
            private String star_name;
            private String star_avatar;
            /**
             * Shown as text with a ￥ prefix and never parsed as a number.
             */
            private String fund_price;
            private String fund_num;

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

            public String getFund_price() {
                return fund_price;
            }

            public void setFund_price(String fund_price) {
                this.fund_price = fund_price;
            }

            public String getFund_num() {
                return fund_num;
            }

            public void setFund_num(String fund_num) {
                this.fund_num = fund_num;
            }
        }
    }
}
