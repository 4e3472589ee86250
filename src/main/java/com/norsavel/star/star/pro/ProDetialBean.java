/*
 * Holds the product-detail response as plain data: the outer class declares nothing but the nested
 * DataBean, which carries the product's scalar fields and three lists of nested beans for images,
 * SKUs and packs. Each getter returns its field as stored and each setter stores its argument, so
 * nothing here is parsed, checked or defaulted. Most numeric-looking values, prices, stock and
 * counts included, are kept as strings, so arithmetic or comparison has to parse them where they
 * are used and cope with null or non-numeric text.
 */
package com.norsavel.star.star.pro;

import java.util.List;

/**
 * Product detail of index/detail.
 */
public class ProDetialBean {

    /**
     * Declared static, so it gets an implicit no-argument constructor that needs no enclosing
     * ProDetialBean; reflective creation by a JSON mapper depends on that. Getter and setter names
     * copy the field names, underscores included, so renaming a member changes the property name a
     * mapper binds.
     */
    public static class DataBean {

        private String pid;
        private String title;
        private String desc;
        private String term_id;
        private String content;
        private String size;
        /**
         * Four price strings sit side by side, and nothing in this class relates them, so the
         * calling code alone decides which one is shown or charged.
         */
        private String price;
        private String n_price;
        private String dis_price;
        private String market_price;
        private String thumb;
        /**
         * star_beans, stock and sold are text, while ProductPackBean.stock is an int, so comparing
         * a product's stock with a pack's stock means parsing this one first, for example
         * Integer.parseInt("5") against 5.
         */
        private String star_beans;
        private String stock;
        private String sold;
        private String express_fee;
        /**
         * A string flag, not a boolean, so a test must compare its text, and a missing key leaves
         * it null.
         */
        private String is_cover_express_fee;
        private String cart_num;
        private String putaway_time;
        private String is_p_buy;
        private String type;
        private String goods_type;
        /**
         * The three restriction fields are all strings, so a check of an amount against a limit
         * must parse them: compared as text, "10" orders before "9".
         */
        private String restrictions;
        private String restrictions_num;
        private String is_restrictions;
        private String top_people;
        /**
         * collection, is_rush and rush_rule are primitive ints, so a key missing from the response
         * leaves 0, which cannot be told apart from an explicit 0.
         */
        private int collection;
        private int is_rush;
        private int rush_rule;
        /**
         * A boxed Long rather than a long, so an absent value stays null, and unboxing it, as in
         * long end = getRush_end_time(), then throws NullPointerException; test for null first.
         */
        private Long rush_end_time;
        /**
         * The three lists stay null, not empty, when their keys are absent, so size() or a
         * for-each loop on them needs a null check first.
         */
        private List<ImgListBean> img_list;
        private List<ProductSkuBean> product_sku;
        private List<ProductPackBean> product_pack;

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

        public String getTerm_id() {
            return term_id;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getN_price() {
            return n_price;
        }

        public void setN_price(String n_price) {
            this.n_price = n_price;
        }

        public String getDis_price() {
            return dis_price;
        }

        public void setDis_price(String dis_price) {
            this.dis_price = dis_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getStar_beans() {
            return star_beans;
        }

        public void setStar_beans(String star_beans) {
            this.star_beans = star_beans;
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

        public String getExpress_fee() {
            return express_fee;
        }

        public void setExpress_fee(String express_fee) {
            this.express_fee = express_fee;
        }

        public String getIs_cover_express_fee() {
            return is_cover_express_fee;
        }

        public void setIs_cover_express_fee(String is_cover_express_fee) {
            this.is_cover_express_fee = is_cover_express_fee;
        }

        public String getCart_num() {
            return cart_num;
        }

        public void setCart_num(String cart_num) {
            this.cart_num = cart_num;
        }

        public String getPutaway_time() {
            return putaway_time;
        }

        public void setPutaway_time(String putaway_time) {
            this.putaway_time = putaway_time;
        }

        public String getIs_p_buy() {
            return is_p_buy;
        }

        public void setIs_p_buy(String is_p_buy) {
            this.is_p_buy = is_p_buy;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getRestrictions() {
            return restrictions;
        }

        public void setRestrictions(String restrictions) {
            this.restrictions = restrictions;
        }

        public String getRestrictions_num() {
            return restrictions_num;
        }

        public void setRestrictions_num(String restrictions_num) {
            this.restrictions_num = restrictions_num;
        }

        public String getIs_restrictions() {
            return is_restrictions;
        }

        public void setIs_restrictions(String is_restrictions) {
            this.is_restrictions = is_restrictions;
        }

        public String getTop_people() {
            return top_people;
        }

        public void setTop_people(String top_people) {
            this.top_people = top_people;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public int getIs_rush() {
            return is_rush;
        }

        public void setIs_rush(int is_rush) {
            this.is_rush = is_rush;
        }

        public int getRush_rule() {
            return rush_rule;
        }

        public void setRush_rule(int rush_rule) {
            this.rush_rule = rush_rule;
        }

        public Long getRush_end_time() {
            return rush_end_time;
        }

        public void setRush_end_time(Long rush_end_time) {
            this.rush_end_time = rush_end_time;
        }

        /**
         * Returns the stored list itself, so an element added or removed through it changes this
         * bean for every holder of the reference.
         */
        public List<ImgListBean> getImg_list() {
            return img_list;
        }

        public void setImg_list(List<ImgListBean> img_list) {
            this.img_list = img_list;
        }

        public List<ProductSkuBean> getProduct_sku() {
            return product_sku;
        }

        public void setProduct_sku(List<ProductSkuBean> product_sku) {
            this.product_sku = product_sku;
        }

        public List<ProductPackBean> getProduct_pack() {
            return product_pack;
        }

        public void setProduct_pack(List<ProductPackBean> product_pack) {
            this.product_pack = product_pack;
        }

        /**
         * One image entry whose only field is the path string, held exactly as received.
         */
        public static class ImgListBean {

            private String path;

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        /**
         * One SKU: its stock as a string and attribute_arr, a list of strings kept in the order
         * the list holds them.
         */
        public static class ProductSkuBean {

            private String stock;
            private List<String> attribute_arr;

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public List<String> getAttribute_arr() {
                return attribute_arr;
            }

            public void setAttribute_arr(List<String> attribute_arr) {
                this.attribute_arr = attribute_arr;
            }
        }

        /**
         * One pack with id and title strings and an int stock, so a pack with no stock key reads
         * 0, whereas a missing SKU or product stock is null.
         */
        public static class ProductPackBean {

            private String id;
            private String title;
            private int stock;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }
        }
    }
}
