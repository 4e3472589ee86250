/*
 * The outer class has no fields of its own; the profile sits in the nested DataBean, which holds
 * nine strings ranging from name and avatar to identity document values. Nothing validates or
 * formats them, and each is null until set.
 */
package com.norsavel.star.star.mine.userinfo;

/**
 * Profile of the user.
 */
public class UserInfoBean {

    public static class DataBean {

        private String name;
        private String avatar;
        /**
         * Kept as text, so its encoding is whatever the caller sets; no mapping to display labels
         * happens here.
         */
        private String sex;
        /**
         * Held unmasked; any masking for display is left to the code that shows it.
         */
        private String phone;
        private String email;
        private String lv_name;
        /**
         * passport, gat_pass and id_card hold document values as plain strings with no format
         * checks.
         */
        private String passport;
        private String gat_pass;
        private String id_card;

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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
        }

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getGat_pass() {
            return gat_pass;
        }

        public void setGat_pass(String gat_pass) {
            this.gat_pass = gat_pass;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }
    }
}
