/*
 * Plain data for a shopping cart: CartBean holds two lists, purchasable lines as ListBean and
 * lines no longer on sale as ListInvalidBean. All values, including price, sum and stock, are
 * Strings, so any arithmetic needs parsing by the caller. ListBean is Serializable, so a line can
 * travel through a Bundle, while ListInvalidBean is not. cate_size stays a single String, and
 * SizeBean gives the name/value shape of one entry in it.
 */
package com.norsavel.star.star.cart;

import java.io.Serializable;
import java.util.List;

/**
 * Cart of Order/cart: the lines that can be bought and the lines no longer on sale.
 * cate_size is the JSON array of the chosen specs (name/value).
 */
public class CartBean {

    /**
     * Both lists are null, not empty, when unset, and the getters return the stored list itself.
     */
    private List<ListBean> list;
    private List<ListInvalidBean> list_invalid;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<ListInvalidBean> getList_invalid() {
        return list_invalid;
    }

    public void setList_invalid(List<ListInvalidBean> list_invalid) {
        this.list_invalid = list_invalid;
    }

    /**
     * CartsBean.DataBean.ListBean extends this class, so an instance of that subclass, with its
     * extra fields, can go wherever this type is expected, including serialization.
     */
    public static class ListBean implements Serializable {

        private String cid;
        private String pid;
        private String title;
        private String desc;
        private String thumb;
        private String price;
        /**
         * sum, stock and restrictions are kept as text, and nothing here checks that sum stays
         * within stock or restrictions.
         */
        private String sum;
        private String stock;
        private String restrictions;
        private String star_name;
        /**
         * Holds the chosen specs as one JSON array string, which is not parsed here.
         */
        private String cate_size;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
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

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getRestrictions() {
            return restrictions;
        }

        public void setRestrictions(String restrictions) {
            this.restrictions = restrictions;
        }

        public String getStar_name() {
            return star_name;
        }

        public void setStar_name(String star_name) {
            this.star_name = star_name;
        }

        public String getCate_size() {
            return cate_size;
        }

        public void setCate_size(String cate_size) {
            this.cate_size = cate_size;
        }

        /**
         * Shape of one element of the cate_size array: a spec name and the value chosen for it. It
         * is not Serializable, but no field of ListBean has this type, so serializing a line does
         * not involve it.
         */
        public static class SizeBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * A line that can no longer be bought. Compared with ListBean it adds sold and lacks
     * restrictions, star_name and cate_size, and it does not implement Serializable.
     */
    public static class ListInvalidBean {

        private String cid;
        private String pid;
        private String title;
        private String desc;
        private String thumb;
        private String price;
        private String stock;
        /**
         * sold and stock are separate Strings, with no relation between them enforced here.
         */
        private String sold;
        private String sum;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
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

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getSold() {
            return sold;
        }

        public void setSold(String sold) {
            this.sold = sold;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }
    }
}
