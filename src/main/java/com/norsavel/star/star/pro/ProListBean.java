/*
 * Holds one product row as plain string fields with pass-through getters and setters; nothing is
 * parsed or validated, so even stock, sold, prices and counts arrive and leave as text.
 */
package com.norsavel.star.star.pro;

/**
 * Product row of the shop lists. collection is "1" when the user collected it;
 * restrictions is the purchase limit and restrictions_num how many the user already has.
 */
public class ProListBean {

    private String pid;
    private String goods_type;
    private String title;
    /**
     * price and n_price are separate strings, and nothing here relates or compares them.
     */
    private String price;
    private String n_price;
    private String thumb;
    private String star_beans;
    private String stock;
    private String sold;
    /**
     * Both are strings. Per the class comment collection is "1" when collected, so
     * "1".equals(getCollection()) tests it and also returns false, without throwing, when the
     * field is null.
     */
    private String collection;
    private String collection_num;
    /**
     * Limit and held amount are text, so compare them only after parsing: "3" against "2" parses
     * to 3 > 2, while a plain string comparison would put "10" below "9".
     */
    private String restrictions;
    private String restrictions_num;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getN_price() {
        return n_price;
    }

    public void setN_price(String n_price) {
        this.n_price = n_price;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getStar_beans() {
        return star_beans;
    }

    public void setStar_beans(String star_beans) {
        this.star_beans = star_beans;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public String getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(String restrictions) {
        this.restrictions = restrictions;
    }

    public String getRestrictions_num() {
        return restrictions_num;
    }

    public void setRestrictions_num(String restrictions_num) {
        this.restrictions_num = restrictions_num;
    }
}
