/*
 * Carries filter values as fields: a time range as two strings, a page number and n_type. Because
 * the int fields default to 0, an untouched instance holds page 0 and n_type 0 while both times
 * stay null.
 */
package com.norsavel.star.star.message;

/**
 * Filter of the message list (Message/index).
 */
public class MessBean {

    private String star_time;
    private String end_time;
    private int page;
    private int n_type;

    public String getStar_time() {
        return star_time;
    }

    public void setStar_time(String star_time) {
        this.star_time = star_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getN_type() {
        return n_type;
    }

    public void setN_type(int n_type) {
        this.n_type = n_type;
    }
}
