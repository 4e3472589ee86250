package com.norsavel.star.star.pay;

/**
 * Order created from a product (shop/addOrderFromPro). is_dzf 1: payment is due.
 */
public class PayConfirmProBean {

    private String order_sn;
    private int is_dzf;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getIs_dzf() {
        return is_dzf;
    }

    public void setIs_dzf(int is_dzf) {
        this.is_dzf = is_dzf;
    }
}
