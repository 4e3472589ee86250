/*
 * Holds one product's detail record as plain mutable fields, with a getter and setter for each. It
 * also has three nested holders for its image list, SKU entries and pack entries. Almost every
 * scalar is kept as a String, including values whose names suggest prices, counts, stock or times.
 * Any arithmetic or comparison therefore needs the caller to parse them first and to handle null
 * or non-numeric text. No accessor validates, converts or copies anything: setters store the given
 * value or list reference, and getters hand back exactly that reference.
 */
package com.norsavel.star.star.pro;

import java.util.List;

public class NewProDetialsBean {

    /**
     * Identifier fields (id, sn, term_id, pid, and star_id declared further down) are strings, so
     * matching them against other records means string equality, not numeric comparison.
     */
    private String id;
    private String sn;
    private String title;
    /**
     * Price-like fields here and below (dis_price, market_price, n_price, price,
     * begin_auction_price, express_fee) stay as text; no rounding or currency handling happens in
     * this class.
     */
    private String dis_price;
    private String thumb;
    private String term_id;
    private String type;
    /**
     * Flag-like fields such as is_pre, is_p_buy, is_rush and is_cover_express_fee are strings too,
     * so a check has to compare text values and treat null as a separate case.
     */
    private String is_pre;
    /**
     * Time fields (soldout_time, pre_end_time, putaway_time, create_time, the rush times and
     * endtime) are stored unparsed, in whatever text form they were set with.
     */
    private String soldout_time;
    private String express_fee;
    private String is_cover_express_fee;
    private String pre_end_time;
    private String putaway_time;
    private String desc;
    private String create_time;
    private String size;
    private String market_price;
    /**
     * base_sold and sold are kept apart as two strings; nothing here combines them, so any
     * combined figure has to be computed by the caller after parsing both.
     */
    private String base_sold;
    private String sold;
    private String status;
    private String is_p_buy;
    private String auction;
    private String goods_type;
    private String is_rush;
    private String star_beans;
    private String begin_auction_price;
    private String rush_end_time;
    private String rush_star_time;
    private String rush_rule;
    private String recommend;
    private String content;
    private String restrictions;
    private String top_people;
    /**
     * The only primitive field: it defaults to 0 when never set, unlike the String fields, which
     * default to null.
     */
    private int collection;
    /**
     * collection_num is a string while collection is an int, so the count and the flag need
     * different handling when either is updated.
     */
    private String collection_num;
    private String n_price;
    private String price;
    private String pid;
    private String color;

    private String cart_num;
    private String endtime;
    private String sort;
    private String stock;
    /**
     * The three lists default to null, not empty, until their setters run, so iterate only after a
     * null check.
     */
    private List<ImgListBean> img_list;
    private List<ProductSkuBean> product_sku;
    private List<ProductPackBean> product_pack;

    /**
     * The accessors for star_id sit above its declaration; Java allows a field to be declared
     * anywhere in the class body, so the order has no effect.
     */
    public String getStar_id() {
        return star_id;
    }

    public void setStar_id(String star_id) {
        this.star_id = star_id;
    }

    private String star_id;

    public String getIs_cover_express_fee() {
        return is_cover_express_fee;
    }

    public void setIs_cover_express_fee(String is_cover_express_fee) {
        this.is_cover_express_fee = is_cover_express_fee;
    }

    public String getBegin_auction_price() {
        return begin_auction_price;
    }

    public void setBegin_auction_price(String begin_auction_price) {
        this.begin_auction_price = begin_auction_price;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getExpress_fee() {
        return express_fee;
    }

    public void setExpress_fee(String express_fee) {
        this.express_fee = express_fee;
    }

    public String getPre_end_time() {
        return pre_end_time;
    }

    public void setPre_end_time(String pre_end_time) {
        this.pre_end_time = pre_end_time;
    }

    public String getPutaway_time() {
        return putaway_time;
    }

    public void setPutaway_time(String putaway_time) {
        this.putaway_time = putaway_time;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuction() {
        return auction;
    }

    public void setAuction(String auction) {
        this.auction = auction;
    }

    public String getCart_num() {
        return cart_num;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    public String getN_price() {
        return n_price;
    }

    public void setN_price(String n_price) {
        this.n_price = n_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_rush() {
        return is_rush;
    }

    public void setIs_rush(String is_rush) {
        this.is_rush = is_rush;
    }

    public String getIs_p_buy() {
        return is_p_buy;
    }

    public void setIs_p_buy(String is_p_buy) {
        this.is_p_buy = is_p_buy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSoldout_time() {
        return soldout_time;
    }

    public void setSoldout_time(String soldout_time) {
        this.soldout_time = soldout_time;
    }

    public String getStar_beans() {
        return star_beans;
    }

    public void setStar_beans(String star_beans) {
        this.star_beans = star_beans;
    }

    public String getIs_pre() {
        return is_pre;
    }

    public void setIs_pre(String is_pre) {
        this.is_pre = is_pre;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getRush_end_time() {
        return rush_end_time;
    }

    public void setRush_end_time(String rush_end_time) {
        this.rush_end_time = rush_end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDis_price() {
        return dis_price;
    }

    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }


    public String getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(String restrictions) {
        this.restrictions = restrictions;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public String getRush_star_time() {
        return rush_star_time;
    }

    public void setRush_star_time(String rush_star_time) {
        this.rush_star_time = rush_star_time;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returns the raw int, so callers cannot tell a value explicitly set to 0 from one never set.
     */
    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getTop_people() {
        return top_people;
    }

    public void setTop_people(String top_people) {
        this.top_people = top_people;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRush_rule() {
        return rush_rule;
    }

    public void setRush_rule(String rush_rule) {
        this.rush_rule = rush_rule;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getBase_sold() {
        return base_sold;
    }

    public void setBase_sold(String base_sold) {
        this.base_sold = base_sold;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Hands back the stored list itself; adding or removing entries through the result changes
     * this bean's list.
     */
    public List<ImgListBean> getImg_list() {
        return img_list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here. Passing null clears it.
     */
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
     * Pack entry with id, title and stock as strings; stock needs parsing before any quantity
     * check.
     */
    public static class ProductPackBean {

        private String id;
        private String stock;
        private String title;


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

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }


    }

    /**
     * SKU entry linking a product_id to a set of attributes, held three ways: attribute_ids and
     * attribute_json as raw strings, and attribute_arr as a list of strings. Nothing here keeps
     * the three forms consistent with one another.
     */
    public static class ProductSkuBean {

        private String id;
        private String product_id;
        private String attribute_ids;
        private String attribute_json;
        private String stock;
        /**
         * Like the outer lists, attribute_arr is null until set, and its setter stores the given
         * reference.
         */
        private List<String> attribute_arr;

        public String getAttribute_ids() {
            return attribute_ids;
        }

        public void setAttribute_ids(String attribute_ids) {
            this.attribute_ids = attribute_ids;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getAttribute_json() {
            return attribute_json;
        }

        public void setAttribute_json(String attribute_json) {
            this.attribute_json = attribute_json;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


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
     * Image entry carrying only a path string; the class does not check its form or build a full
     * address from it.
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

}
