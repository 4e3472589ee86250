package com.norsavel.star.star.pro;

/**
 * One spec of an ordered product, from the size JSON.
 */
public class SizeBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
