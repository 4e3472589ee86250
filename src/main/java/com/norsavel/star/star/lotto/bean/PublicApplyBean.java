package com.norsavel.star.star.lotto.bean;

/**
 * Answer of User/signup: code 1 on success, -1 on refusal, with the server's message.
 */
public class PublicApplyBean {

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
