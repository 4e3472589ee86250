/*
 * Holds one performance's detail as plain data: scalar strings for the show, purchase limits at
 * two levels, and two lists, one of NewAddrBean contact records and one of PositionBean entries.
 * Getters and setters pass values through unchanged. Only PositionBean.num is an int; every other
 * number, prices and limits included, is text to be parsed where it is used.
 */
package com.norsavel.star.star.ticket.v2;

import java.util.List;

/**
 * One performance with its ticket positions, purchase limits and the user's latest address.
 */
public class XingmiDetailBean {

    private String id;
    private String status;
    private String type;
    private String show_title;
    private String show_start;
    private String address;
    private String background;
    private String content;
    /**
     * allow_num and allow_n_num appear both here and on each PositionBean, and nothing in this
     * class relates the two levels, so code that enforces a limit must choose which one it reads.
     */
    private String allow_num;
    private String allow_n_num;
    /**
     * Held as a list, so reading element 0 requires first checking that the list is non-null and
     * non-empty.
     */
    private List<NewAddrBean> new_addr;
    /**
     * Stays null, not empty, when absent; iterate it only after a null check.
     */
    private List<PositionBean> position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShow_title() {
        return show_title;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    public String getShow_start() {
        return show_start;
    }

    public void setShow_start(String show_start) {
        this.show_start = show_start;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAllow_num() {
        return allow_num;
    }

    public void setAllow_num(String allow_num) {
        this.allow_num = allow_num;
    }

    public String getAllow_n_num() {
        return allow_n_num;
    }

    public void setAllow_n_num(String allow_n_num) {
        this.allow_n_num = allow_n_num;
    }

    public List<NewAddrBean> getNew_addr() {
        return new_addr;
    }

    public void setNew_addr(List<NewAddrBean> new_addr) {
        this.new_addr = new_addr;
    }

    public List<PositionBean> getPosition() {
        return position;
    }

    public void setPosition(List<PositionBean> position) {
        this.position = position;
    }

    /**
     * One contact record whose name, phone, area and address are separate strings; joining them
     * for display is left to callers.
     */
    public static class NewAddrBean {

        private String contact_name;
        private String contact_phone;
        private String area;
        private String address;

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * One ticket position. All of its server values are strings, while num is an int, so comparing
     * a chosen count with a limit or stock means parsing the string side.
     */
    public static class PositionBean {

        private String position_id;
        private String p_name;
        private String price;
        /**
         * price and n_price are separate strings, and nothing here relates them.
         */
        private String n_price;
        private String allow_num;
        private String allow_n_num;
        /**
         * yigou, is_p_buy and surplus_sum are kept as text; checking num 3 against surplus_sum "2"
         * needs Integer.parseInt("2") before the comparison.
         */
        private String yigou;
        private String is_p_buy;
        private String surplus_sum;
        /**
         * A primitive int, so it is 0 until setNum is called, and the getter never returns null.
         */
        private int num;

        public String getPosition_id() {
            return position_id;
        }

        public void setPosition_id(String position_id) {
            this.position_id = position_id;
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

        public String getN_price() {
            return n_price;
        }

        public void setN_price(String n_price) {
            this.n_price = n_price;
        }

        public String getAllow_num() {
            return allow_num;
        }

        public void setAllow_num(String allow_num) {
            this.allow_num = allow_num;
        }

        public String getAllow_n_num() {
            return allow_n_num;
        }

        public void setAllow_n_num(String allow_n_num) {
            this.allow_n_num = allow_n_num;
        }

        public String getYigou() {
            return yigou;
        }

        public void setYigou(String yigou) {
            this.yigou = yigou;
        }

        public String getIs_p_buy() {
            return is_p_buy;
        }

        public void setIs_p_buy(String is_p_buy) {
            this.is_p_buy = is_p_buy;
        }

        public String getSurplus_sum() {
            return surplus_sum;
        }

        public void setSurplus_sum(String surplus_sum) {
            this.surplus_sum = surplus_sum;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
