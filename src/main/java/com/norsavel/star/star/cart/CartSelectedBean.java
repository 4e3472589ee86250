package com.norsavel.star.star.cart;

/**
 * One chosen spec value; a list of these is sent as the size JSON.
 */
public class CartSelectedBean {

    /**
     * One chosen value for one spec name. A list of these is turned into the size JSON.
     */
    private String name;
    private String value;
    /**
     * Starts false until set.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
