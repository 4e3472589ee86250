/*
 * Holds one draw as plain fields plus two nested lists: gift_arr of GiftArrBean rows and win of
 * WinBean rows. Every scalar is a String, including sum, num_limit, status and the times. Callers
 * therefore compare or parse them as text; for example "9" sorts after "10" unless parsed first.
 * The lists stay null until they are set, so check them before iterating.
 */
package com.norsavel.star.star.lotto.bean;

import java.util.List;

/**
 * Answer of Lottery/detail: one draw with its prizes and its winners.
 */
public class DataBean {

    private String title;
    private String sign_time;
    private String start_time;
    private String big_img;
    private String status;
    private String sum;
    private String num_limit;
    private String role;
    /**
     * Null until setGift_arr runs or the reply fills it. Each entry carries raffle_id, award and
     * gift_thumb as strings.
     */
    private List<GiftArrBean> gift_arr;
    /**
     * Null until set, like gift_arr. Each WinBean pairs a name and a phone with an award string.
     */
    private List<WinBean> win;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getNum_limit() {
        return num_limit;
    }

    public void setNum_limit(String num_limit) {
        this.num_limit = num_limit;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public List<GiftArrBean> getGift_arr() {
        return gift_arr;
    }

    public void setGift_arr(List<GiftArrBean> gift_arr) {
        this.gift_arr = gift_arr;
    }

    public List<WinBean> getWin() {
        return win;
    }

    public void setWin(List<WinBean> win) {
        this.win = win;
    }

    /**
     * Prize row of a draw. raffle_id is a String, so matching it against other ids is a text
     * comparison.
     */
    public static class GiftArrBean {

        private String raffle_id;
        private String award;
        private String gift_thumb;

        public String getRaffle_id() {
            return raffle_id;
        }

        public void setRaffle_id(String raffle_id) {
            this.raffle_id = raffle_id;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getGift_thumb() {
            return gift_thumb;
        }

        public void setGift_thumb(String gift_thumb) {
            this.gift_thumb = gift_thumb;
        }
    }

    /**
     * Winner row. award is plain text, and nothing in this class ties it to a GiftArrBean entry.
     */
    public static class WinBean {

        private String name;
        private String award;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
