/*
 * Fastjson shape of shop/auctionDetail responses, parsed at the top level by
 * AuctionDetailActivity. current_price and add_unit are parsed as doubles and summed for the
 * one-tap raise. endtime is parsed as yyyy-MM-dd HH:mm:ss for the countdown, and join_list becomes
 * the bid list. Every field is a String, so the numeric ones must hold text that Double can parse.
 */
package com.norsavel.star.star.auction;

import java.util.List;

/**
 * One auction lot: prices, end time, description and the bids made so far.
 */
public class AuctionBean {

    private String thumb;
    private String desc;
    /**
     * Only checked for emptiness; the figure shown as the starting price comes from
     * begin_auction_price.
     */
    private String price;
    private String begin_auction_price;
    /**
     * Treated as the highest bid. It is displayed, used as the floor a typed bid must exceed, and
     * used as the base of the raise.
     */
    private String current_price;
    /**
     * The raise step; a current_price of 100 and an add_unit of 10 make the one-tap bid 110.0.
     */
    private String add_unit;
    /**
     * Must match yyyy-MM-dd HH:mm:ss; any other text parses to 0 and the remaining time becomes
     * negative.
     */
    private String endtime;
    private List<JoinListBean> join_list;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBegin_auction_price() {
        return begin_auction_price;
    }

    public void setBegin_auction_price(String begin_auction_price) {
        this.begin_auction_price = begin_auction_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getAdd_unit() {
        return add_unit;
    }

    public void setAdd_unit(String add_unit) {
        this.add_unit = add_unit;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public List<JoinListBean> getJoin_list() {
        return join_list;
    }

    public void setJoin_list(List<JoinListBean> join_list) {
        this.join_list = join_list;
    }

    /**
     * One bid row for AuctionAdapter: the bidder's avatar path and the amount offered.
     */
    public static class JoinListBean {

        private String avatar;
        private String user_price;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_price() {
            return user_price;
        }

        public void setUser_price(String user_price) {
            this.user_price = user_price;
        }
    }
}
