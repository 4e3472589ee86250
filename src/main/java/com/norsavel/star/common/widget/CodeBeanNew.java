/*
 * Plain holder for a single code string, read and set through its accessors.
 */
package com.norsavel.star.common.widget;

public class CodeBeanNew {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
