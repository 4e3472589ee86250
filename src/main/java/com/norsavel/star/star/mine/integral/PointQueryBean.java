/*
 * Models the result of a points query as plain JavaBeans with no logic: an envelope of code, msg
 * and time wraps a DataBean, which holds star-bean figures, sign-in state, four nested settings
 * objects and a list of ListBean records. Values come in only through the setters and go out
 * through the getters, so every field keeps its Java default (0, false or null) until something
 * sets it. Several counts are held as String rather than int, so readers must parse them before
 * doing arithmetic.
 */
package com.norsavel.star.star.mine.integral;

import java.io.Serializable;
import java.util.List;

public class PointQueryBean {

    /**
     * Status code of the response; it is 0 until set, so an unset code cannot be told apart from a
     * real 0.
     */
    private int code;
    private String msg;
    /**
     * Payload; stays null when never set, so callers must check it before reading any DataBean
     * field.
     */
    private DataBean data;
    private int time;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Payload of the query; it is not Serializable itself, while its four settings types are.
     */
    public static class DataBean {

        private commentSetBean comment_set;
        private likeSet like_set;
        private shareSet share_set;
        private spendSet spend_set;
        /**
         * These four figures are Strings, e.g. "120", returned exactly as stored and possibly
         * null; parse them before comparing or adding.
         */
        private String my_total_star_beans;
        private String my_y_star_beans;
        private String continuous_total_day;
        private String star_beans;
        /**
         * Held as int while continuous_total_day above is a String, so the two day counts need
         * different handling when compared.
         */
        private int total_day;
        private boolean is_sign;
        private List<ListBean> list;

        public commentSetBean getComment_set() {
            return comment_set;
        }

        public void setComment_set(commentSetBean comment_set) {
            this.comment_set = comment_set;
        }

        public likeSet getLike_set() {
            return like_set;
        }

        public void setLike_set(likeSet like_set) {
            this.like_set = like_set;
        }

        public shareSet getShare_set() {
            return share_set;
        }

        public void setShare_set(shareSet share_set) {
            this.share_set = share_set;
        }

        public spendSet getSpend_set() {
            return spend_set;
        }

        public void setSpend_set(spendSet spend_set) {
            this.spend_set = spend_set;
        }

        public String getMy_total_star_beans() {
            return my_total_star_beans;
        }

        public void setMy_total_star_beans(String my_total_star_beans) {
            this.my_total_star_beans = my_total_star_beans;
        }

        public String getMy_y_star_beans() {
            return my_y_star_beans;
        }

        public void setMy_y_star_beans(String my_y_star_beans) {
            this.my_y_star_beans = my_y_star_beans;
        }

        public String getContinuous_total_day() {
            return continuous_total_day;
        }

        public void setContinuous_total_day(String continuous_total_day) {
            this.continuous_total_day = continuous_total_day;
        }

        public String getStar_beans() {
            return star_beans;
        }

        public void setStar_beans(String star_beans) {
            this.star_beans = star_beans;
        }

        public int getTotal_day() {
            return total_day;
        }

        public void setTotal_day(int total_day) {
            this.total_day = total_day;
        }

        /**
         * Boolean getter in is-form; under JavaBeans naming its property name is is_sign, matching
         * the field, even though the method reads isIs_sign.
         */
        public boolean isIs_sign() {
            return is_sign;
        }

        public void setIs_sign(boolean is_sign) {
            this.is_sign = is_sign;
        }

        /**
         * Returns the stored list reference itself, so changes made by the caller show up in this
         * bean; it is null if never set, and an empty list stays empty.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One record in the list; every field, including star_value and created_time, is a String
         * kept as given, with no parsing of numbers or times.
         */
        public static class ListBean {

            private String id;
            private String user_id;
            private String type;
            private String star_value;
            private String source;
            private String created_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStar_value() {
                return star_value;
            }

            public void setStar_value(String star_value) {
                this.star_value = star_value;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getCreated_time() {
                return created_time;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }
        }
    }

    /**
     * The settings types below implement Serializable, so each can be written with Java
     * serialization on its own; they hold only a String or ints, all of which serialize.
     */
    public static class spendSet implements Serializable {

        /**
         * A proportion kept as text, e.g. "0.5" stays the String "0.5"; convert it before using it
         * in a calculation.
         */
        private String spend_proportion;

        public String getSpend_proportion() {
            return spend_proportion;
        }

        public void setSpend_proportion(String spend_proportion) {
            this.spend_proportion = spend_proportion;
        }
    }

    /**
     * The share, like and comment types have the same shape: three int fields that default to 0,
     * so a missing value reads as 0 rather than null.
     */
    public static class shareSet implements Serializable {

        private int share_point;
        private int share_num;
        private int share_today;

        public int getShare_point() {
            return share_point;
        }

        public void setShare_point(int share_point) {
            this.share_point = share_point;
        }

        public int getShare_num() {
            return share_num;
        }

        public void setShare_num(int share_num) {
            this.share_num = share_num;
        }

        public int getShare_today() {
            return share_today;
        }

        public void setShare_today(int share_today) {
            this.share_today = share_today;
        }
    }

    public static class likeSet implements Serializable {

        private int like_point;
        private int like_num;
        private int like_today;

        public int getLike_point() {
            return like_point;
        }

        public void setLike_point(int like_point) {
            this.like_point = like_point;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public int getLike_today() {
            return like_today;
        }

        public void setLike_today(int like_today) {
            this.like_today = like_today;
        }
    }

    public static class commentSetBean implements Serializable {

        private int comment_point;
        private int comment_num;
        private int comment_today;

        public int getComment_point() {
            return comment_point;
        }

        public void setComment_point(int comment_point) {
            this.comment_point = comment_point;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getComment_today() {
            return comment_today;
        }

        public void setComment_today(int comment_today) {
            this.comment_today = comment_today;
        }
    }
}
