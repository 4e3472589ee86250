/*
 * Holds one code string, read and written through its accessors.
 */
package com.norsavel.star.star.login;

public class MsgCodeBean {

    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
