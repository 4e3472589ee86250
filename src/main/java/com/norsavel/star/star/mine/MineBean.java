/*
 * Plain holder for the account summary: the cart and order counts, an assistant value, and three
 * nested objects for the user, a next level name and a level with name and image. Every value is a
 * String. Every member is a getter and setter pair with no logic.
 */
package com.norsavel.star.star.mine;

/**
 * Account summary of User/index.
 */
public class MineBean {

    /**
     * Counts are kept as Strings, so callers must parse them before doing arithmetic.
     */
    private String cart_num;
    private String order_num;
    private String assistant;
    /**
     * Each nested object stays null until its setter is called.
     */
    private UserBean user;
    private NextBean next;
    private LevelBean level;

    public String getCart_num() {
        return cart_num;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getAssistant() {
        return assistant;
    }

    public void setAssistant(String assistant) {
        this.assistant = assistant;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public NextBean getNext() {
        return next;
    }

    public void setNext(NextBean next) {
        this.next = next;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    /**
     * User details, all Strings: name, avatar, gid, lv_name and live.
     */
    public static class UserBean {

        private String name;
        private String avatar;
        private String gid;
        private String lv_name;
        private String live;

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

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
        }

        public String getLive() {
            return live;
        }

        public void setLive(String live) {
            this.live = live;
        }
    }

    /**
     * Holds only lv_name.
     */
    public static class NextBean {

        private String lv_name;

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
        }
    }

    /**
     * A level's display name and its image value.
     */
    public static class LevelBean {

        private String name;
        private String img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
