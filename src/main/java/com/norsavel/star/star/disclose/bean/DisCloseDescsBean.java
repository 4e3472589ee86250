package com.norsavel.star.star.disclose.bean;

/**
 * Answer of a comment post: the server's message.
 */
public class DisCloseDescsBean {

    /**
     * Only msg is read from the answer; fastjson drops any other keys.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
