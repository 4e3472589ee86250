/*
 * Holds one fund's detail as plain string fields under DataBean.info, with getters and setters for
 * JSON binding by property name. Nothing is converted: times, amounts and image paths stay text. A
 * key absent from the response leaves its field null.
 */
package com.norsavel.star.star.Chest;

/**
 * Charity fund detail; the screen parses DataBean, whose info holds the fund.
 */
public class ChestDescBean {

    /**
     * A response without an info object leaves getInfo() null, so any reader has to check before
     * use.
     */
    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Nine string fields, each bound by its exact JSON key; fund_address is read from
         * "fund_address". Renaming a field or its getter and setter stops that value from binding.
         */
        public static class InfoBean {

            private String title;
            private String fund_time;
            private String fund_price;
            private String ig_name;
            private String rece_name;
            private String carr_name;
            private String fund_address;
            private String thumb;
            private String content;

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

            public String getIg_name() {
                return ig_name;
            }

            public void setIg_name(String ig_name) {
                this.ig_name = ig_name;
            }

            public String getRece_name() {
                return rece_name;
            }

            public void setRece_name(String rece_name) {
                this.rece_name = rece_name;
            }

            public String getCarr_name() {
                return carr_name;
            }

            public void setCarr_name(String carr_name) {
                this.carr_name = carr_name;
            }

            public String getFund_address() {
                return fund_address;
            }

            public void setFund_address(String fund_address) {
                this.fund_address = fund_address;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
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
