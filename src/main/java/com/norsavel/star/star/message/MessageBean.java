/*
 * Holds one message: ids, title, content, type codes, read status and creation time, plus a nested
 * DescBean with extra ids, a payment flag and an order id. Every String getter in the outer class
 * returns "" instead of null, which lets MessageAdapter call equals on getN_type and getStatus
 * without null checks. getDesc and the DescBean getters return fields exactly as stored.
 */
package com.norsavel.star.star.message;

public class MessageBean {

    private String message_id;
    private String title;
    private String content;
    private String type;
    private String n_type;
    private String status;


    private int count;
    private boolean bol;

    public boolean isBol() {
        return bol;
    }

    public void setBol(boolean bol) {
        this.bol = bol;
    }

    /**
     * n_type is the category code that MessageAdapter maps to a label; null becomes "", which
     * matches no code.
     */
    public String getN_type() {
        return n_type == null ? "" : n_type;
    }

    public void setN_type(String n_type) {
        this.n_type = n_type;
    }

    public String getMessage_id() {
        return message_id == null ? "" : message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Status "1" greys the title in MessageAdapter; a null status becomes "", so the title keeps
     * its normal colour.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String create_time;
    private DescBean desc;

    public String getCreate_time() {
        return create_time == null ? "" : create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Unlike the String getters, this returns null when no desc was set.
     */
    public DescBean getDesc() {
        return desc;
    }

    public void setDesc(DescBean desc) {
        this.desc = desc;
    }

    /**
     * Its int fields read 0 until they are set; order_id stays null.
     */
    public static class DescBean {

        private int broke_d_id;
        private int broke_id;
        private int is_pay_success;
        private String order_id;

        public int getBroke_d_id() {
            return broke_d_id;
        }

        public void setBroke_d_id(int broke_d_id) {
            this.broke_d_id = broke_d_id;
        }

        public int getBroke_id() {
            return broke_id;
        }

        public void setBroke_id(int broke_id) {
            this.broke_id = broke_id;
        }

        public int getIs_pay_success() {
            return is_pay_success;
        }

        public void setIs_pay_success(int is_pay_success) {
            this.is_pay_success = is_pay_success;
        }

        /**
         * Returns null when unset, unlike the outer class's String getters.
         */
        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
