package com.norsavel.star.star.pay;

/**
 * Payment state of an order: "3" not paid yet, "2" out of stock, else paid.
 */
public class AppPayCheckOrderBean {

    /**
     * Compare with "3" and "2" as strings, not as numbers.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
