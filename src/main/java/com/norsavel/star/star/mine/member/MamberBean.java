/*
 * Holds the order returned when a membership order is created, as six String fields filled through
 * setters. Every getter returns "" in place of null, so a caller can build text such as "订单编号" +
 * getSn() without the word null appearing; the setters still store null as given, so the
 * substitution happens only on reading.
 */
package com.norsavel.star.star.mine.member;

public class MamberBean {

    private String uid;
    private String lv_id;
    private String sn;
    private String real_pay;
    private String lo_time;
    private String lv_name;

    public String getLv_name() {
        return lv_name == null ? "" : lv_name;
    }

    public void setLv_name(String lv_name) {
        this.lv_name = lv_name;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLv_id() {
        return lv_id == null ? "" : lv_id;
    }

    public void setLv_id(String lv_id) {
        this.lv_id = lv_id;
    }

    public String getSn() {
        return sn == null ? "" : sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getReal_pay() {
        return real_pay == null ? "" : real_pay;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public String getLo_time() {
        return lo_time == null ? "" : lo_time;
    }

    public void setLo_time(String lo_time) {
        this.lo_time = lo_time;
    }
}
