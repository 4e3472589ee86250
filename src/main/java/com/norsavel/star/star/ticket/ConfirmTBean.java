/*
 * Holds a ticket order as string fields plus a list of line items. Getters and setters pass values
 * through unchanged, so amounts stay text, and nothing ties a line's total to its price and num,
 * or the order's money to its lines.
 */
package com.norsavel.star.star.ticket;

import java.util.List;

/**
 * Ticket order returned by ticket/checkOrder and shown on the pay-confirm screen.
 */
public class ConfirmTBean {

    private String order_sn;
    private String title;
    private String play_time;
    private String star;
    /**
     * count and money are strings, so summing means parsing: line totals "30" and "20" joined as
     * strings give "3020", not 50.
     */
    private String count;
    private String money;
    /**
     * Stays null, not empty, when absent, so check it before iterating.
     */
    private List<ListBean> list;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A separate static class from the ListBean types in the ticket.adaterbean package, so imports
     * must pick the intended qualified name.
     */
    public static class ListBean {

        private String p_name;
        private String price;
        private String num;
        /**
         * Stored as sent, not computed: price "15" and num "2" do not fill total here.
         */
        private String total;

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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
