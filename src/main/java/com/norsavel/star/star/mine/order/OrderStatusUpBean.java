/*
 * Carries the order status filter sent as the list request's parameters.
 */
package com.norsavel.star.star.mine.order;

public class OrderStatusUpBean {

    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
