/*
 * Holds a tracking result: one ResultBean with the tracking number, carrier name, phone and logo,
 * plus a list of time-and-status entries. All values are strings, and the class does no parsing or
 * sorting.
 */
package com.norsavel.star.star.mine.order;

import java.util.List;

/**
 * Tracking of a parcel (order/express).
 */
public class ViewLogisticsBean {

    /**
     * Null until set; every tracking field is reached through it, so callers must check it first.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String number;
        private String expName;
        private String expPhone;
        private String logo;
        /**
         * Entries stay in the order they were set; this class does not sort them by time.
         */
        private List<ListBean> list;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getExpName() {
            return expName;
        }

        public void setExpName(String expName) {
            this.expName = expName;
        }

        public String getExpPhone() {
            return expPhone;
        }

        public void setExpPhone(String expPhone) {
            this.expPhone = expPhone;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One tracking step; time and status are both text, so time is not parsed as a date here.
         */
        public static class ListBean {

            private String time;
            private String status;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
