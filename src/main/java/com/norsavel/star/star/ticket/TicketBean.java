/*
 * Holds the ticket types as plain data. The top-level num is a string, while each PriceBean.num is
 * an int that setNum changes in place.
 */
package com.norsavel.star.star.ticket;

import java.util.List;

/**
 * Answer of Ticket/index: the ticket types on sale, each with its own count chosen by the user.
 */
public class TicketBean {

    private String num;
    private List<PriceBean> price;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Returns the stored list itself, so setNum on one of its elements changes the object this
     * bean holds.
     */
    public List<PriceBean> getPrice() {
        return price;
    }

    public void setPrice(List<PriceBean> price) {
        this.price = price;
    }

    public static class PriceBean {

        private String tp_id;
        private String p_name;
        private String price;
        /**
         * A primitive int, so it is 0 until set and its getter never returns null; price stays a
         * string that must be parsed for any total.
         */
        private int num;

        public String getTp_id() {
            return tp_id;
        }

        public void setTp_id(String tp_id) {
            this.tp_id = tp_id;
        }

        public String getP_name() {
            return p_name;
        }

        public void setP_name(String p_name) {
            this.p_name = p_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
