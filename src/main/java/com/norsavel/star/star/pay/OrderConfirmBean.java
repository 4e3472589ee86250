/*
 * Holds an order's id, order_sn, creation time and amount as strings, plus is_dzf as an int, with
 * no logic of its own.
 */
package com.norsavel.star.star.pay;

/**
 * Order just created (or picked from the order list) for payment. is_dzf 1: payment is due.
 */
public class OrderConfirmBean {

    private String id;
    private String order_sn;
    private String create_time;
    private String money;
    /**
     * A primitive int, so it reads 0 when never set, which a check for 1 treats as no payment due.
     */
    private int is_dzf;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getIs_dzf() {
        return is_dzf;
    }

    public void setIs_dzf(int is_dzf) {
        this.is_dzf = is_dzf;
    }
}
