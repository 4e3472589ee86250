/*
 * Nests three levels of data: the top object holds name and avatar strings and a preforms list,
 * each PreformsBean holds a province string and its ListBean entries, and each ListBean describes
 * one performance with four strings. Each list field stays null unless set, so walking from star
 * to performance needs a null check at every level.
 */
package com.norsavel.star.star.ticket.adaterbean;

import java.util.List;

/**
 * One star with the performances of its concerts, grouped by province.
 */
public class XingmiBean {

    private String name;
    private String avatar;
    /**
     * The getter and setter names copy this spelling, so renaming the field changes the property
     * name a mapper binds.
     */
    private List<PreformsBean> preforms;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<PreformsBean> getPreforms() {
        return preforms;
    }

    public void setPreforms(List<PreformsBean> preforms) {
        this.preforms = preforms;
    }

    public static class PreformsBean {

        private String province;
        private List<ListBean> list;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Nested inside PreformsBean and distinct from ConfirmTBean.ListBean, so references need
         * the full qualified name to pick the right one.
         */
        public static class ListBean {

            private String play_time;
            private String address;
            /**
             * current_no and total_no are strings, so compare them only after parsing; as text,
             * "9" sorts after "10".
             */
            private String current_no;
            private String total_no;

            public String getPlay_time() {
                return play_time;
            }

            public void setPlay_time(String play_time) {
                this.play_time = play_time;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCurrent_no() {
                return current_no;
            }

            public void setCurrent_no(String current_no) {
                this.current_no = current_no;
            }

            public String getTotal_no() {
                return total_no;
            }

            public void setTotal_no(String total_no) {
                this.total_no = total_no;
            }
        }
    }
}
