/*
 * Data model for one group row: star id, name and avatar, city id and name, a title, and a list of
 * ListBean entries. XingmiAdaterV2 shows these as a header above a nested list. Most String
 * getters turn a null field into an empty string, so callers can use equals or setText without
 * null checks. getList, getShow_star and getShow_title return the field as stored and may yield
 * null. ListBean carries the per-entry fields read by XingmiDetailAdaterV2: pid opens the ticket
 * screen, fixed and status pick labels, play_time and end_time are shown as text, and current_no
 * and total_no drive a progress bar.
 */
package com.norsavel.star.star.ticket.v2;

import java.util.List;

public class XingmiBeanV2 {


    private String sf_id;
    private String star_id;
    private String city_id;
    private String city;
    private String star_name;
    private String star_avatar;
    private String title;
    private List<ListBean> list;
    /**
     * Public, and also exposed through the getter and setter below.
     */
    public int sizeFlag;

    public int getSizeFlag() {
        return sizeFlag;
    }

    public void setSizeFlag(int sizeFlag) {
        this.sizeFlag = sizeFlag;
    }

    public String getSf_id() {
        return sf_id==null?"":sf_id;
    }

    public void setSf_id(String sf_id) {
        this.sf_id = sf_id;
    }

    public String getStar_id() {
        return star_id==null?"":star_id;
    }

    public void setStar_id(String star_id) {
        this.star_id = star_id;
    }

    public String getCity_id() {
        return city_id==null?"":city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city==null?"":city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStar_name() {
        return star_name==null?"":star_name;
    }

    public void setStar_name(String star_name) {
        this.star_name = star_name;
    }

    public String getStar_avatar() {
        return star_avatar==null?"":star_avatar;
    }

    public void setStar_avatar(String star_avatar) {
        this.star_avatar = star_avatar;
    }

    /**
     * May return null. XingmiAdaterV2 calls size() on it, so a group needs a non-null list before
     * it is bound.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String pid;
        private String play_time;
        private String end_time;
        private String address;
        private String current_no;
        private String total_no;
        private String status;
        private String fixed;
        private String show_title;
        private String show_star;


        public String getShow_star() {
            return show_star;
        }

        public void setShow_star(String show_star) {
            this.show_star = show_star;
        }

        public String getShow_title() {
            return show_title;
        }

        public void setShow_title(String show_title) {
            this.show_title = show_title;
        }

        public String getEnd_time() {
            return end_time==null?"":end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        /**
         * The detail adapter compares this with "1". With the empty-string fallback, a missing
         * value takes the non-"1" branch.
         */
        public String getFixed() {
            return fixed==null?"":fixed;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The detail adapter compares this with "1" through "4". The empty string returned for
         * null matches none of them.
         */
        public String getStatus() {
            return status==null?"":status;
        }

        public void setFixed(String fixed) {
            this.fixed = fixed;
        }



        public String getAddress() {
            return address==null?"":address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * The detail adapter splits this on spaces and shows only the first token.
         */
        public String getPlay_time() {
            return play_time==null?"":play_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        /**
         * The detail adapter parses this as an int for the progress bar. Non-numeric text,
         * including the empty fallback, becomes 0 there.
         */
        public String getCurrent_no() {
            return current_no==null?"":current_no;
        }

        public void setCurrent_no(String current_no) {
            this.current_no = current_no;
        }

        public String getTotal_no() {
            return total_no==null?"":total_no;
        }

        public void setTotal_no(String total_no) {
            this.total_no = total_no;
        }

        /**
         * Passed to TicketActivity.start when an entry is tapped; a null pid is sent as an empty
         * string.
         */
        public String getPid() {
            return pid==null?"":pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

    }
}
