package com.norsavel.star.star.main;

/**
 * Reply to a bid on shop/auction; code -2 carries a message for the user.
 */
public class ShopAuctionBean {

    /**
     * An int, so a reply without a code reads as 0, not -2.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
