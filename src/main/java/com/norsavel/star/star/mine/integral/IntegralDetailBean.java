/*
 * Wraps a list of history entries, each holding a type code, a point amount, a display text and a
 * creation time, all as strings with no parsing.
 */
package com.norsavel.star.star.mine.integral;

import java.util.List;

/**
 * Star-bean history (user/star_beans_detail); type "1" earned, "2" spent.
 */
public class IntegralDetailBean {

    /**
     * Null until set, so callers that iterate it should check for null first.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Text code, so it must be compared as a string rather than as a number.
         */
        private String type;
        /**
         * Amount as text; it has to be parsed before any arithmetic or summing.
         */
        private String point;
        private String c_type_text;
        private String create_time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getC_type_text() {
            return c_type_text;
        }

        public void setC_type_text(String c_type_text) {
            this.c_type_text = c_type_text;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
