/*
 * Serializable response envelope holding a status code, a message, a time and a nested data
 * object, which holds one info record. The info record describes an item linked to a star through
 * an id and a name. Of its sixteen fields, fourteen are Strings and two are ints. Because the
 * outer class and both nested classes implement Serializable, the whole tree can be put in an
 * Intent or Bundle as one object. Each accessor only reads or writes its own field, with no checks
 * or conversions.
 */
package com.norsavel.star.star.entity;

import java.io.Serializable;

public class ShiTingInfoBean implements Serializable {

    /**
     * A field that is never set keeps Java's default: 0 for code and time, and null for msg and
     * data.
     */
    private int code;
    private String msg;
    /**
     * Reaching the record takes two steps, getData().getInfo(), and each step can return null
     * because neither object is created here.
     */
    private dataBena data;
    /**
     * Stored as a long, so it holds values beyond the int limit of about 2.1 billion.
     */
    private long time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public dataBena getData() {
        return data;
    }

    public void setData(dataBena data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Static, so it serializes without an enclosing ShiTingInfoBean instance and can be
     * constructed on its own.
     */
    public static class dataBena implements Serializable{

        private infoBena info;

        public infoBena getInfo() {
            return info;
        }

        public void setInfo(infoBena info) {
            this.info = info;
        }

    }

    /**
     * Price and the counts are Strings, so arithmetic needs parsing first; for example,
     * Integer.parseInt(getLike_num()) throws NumberFormatException when the value is null or not
     * numeric.
     */
    public static class infoBena implements Serializable{

        private String id;
        private String star_id;
        private String title;
        private String thumb;
        private String price;
        private String like_num;
        private String see_num;
        private String comment_num;
        private String addtime;
        private String code_num;
        private String use_code_num;
        private String have_num;
        private String star_name;
        private String star_avatar;
        /**
         * Flags are kept as ints rather than booleans and are 0 when never set.
         */
        private int is_like;
        private int is_have;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStar_id() {
            return star_id;
        }

        public void setStar_id(String star_id) {
            this.star_id = star_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getSee_num() {
            return see_num;
        }

        public void setSee_num(String see_num) {
            this.see_num = see_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getCode_num() {
            return code_num;
        }

        public void setCode_num(String code_num) {
            this.code_num = code_num;
        }

        public String getUse_code_num() {
            return use_code_num;
        }

        public void setUse_code_num(String use_code_num) {
            this.use_code_num = use_code_num;
        }

        public String getHave_num() {
            return have_num;
        }

        public void setHave_num(String have_num) {
            this.have_num = have_num;
        }

        public String getStar_name() {
            return star_name;
        }

        public void setStar_name(String star_name) {
            this.star_name = star_name;
        }

        public String getStar_avatar() {
            return star_avatar;
        }

        public void setStar_avatar(String star_avatar) {
            this.star_avatar = star_avatar;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getIs_have() {
            return is_have;
        }

        /**
         * Setters store whatever they receive; no range or value check is made.
         */
        public void setIs_have(int is_have) {
            this.is_have = is_have;
        }
    }
}
