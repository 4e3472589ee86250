/*
 * Holds one product record as private fields with a getter and a setter for each. Most values,
 * including prices, stock, sales and counts, are kept as strings, and the list adapter parses them
 * itself. ProListsAdapter reads these fields to fill a row and, after successful server calls,
 * writes back new stock, favourite and purchase counts so that later binds and checks see them.
 */
package com.norsavel.star.star.pro;

public class ProListsBean {

    /**
     * title : 商品标题
     * desc : 商品描述
     * content : 商品详情
     * price : 商品原价
     * market_price : 市场价
     * stock : 商品库存
     * sold : 销量
     * express_fee : 运费
     * begin_auction_price : 拍卖起始价
     * pre_end_time : 预售结束时间
     * rush_end_time : 抢购结束时间
     * dis_price : 商品折扣价
     * endtime : 预售/拍卖/抢购 结束时间
     */

    private String id;
    private String star_id;
    /**
     * Kept as an int. ProListsAdapter treats 1 as favourited, stores -1 when a favourite is
     * removed, and draws any value other than 1 as not favourited.
     */
    private int collection;
    private String sn;
    private String title;
    private String desc;
    private String term_id;
    private String content;
    private String create_time;
    /**
     * ProListsAdapter shows price to USER_LEVEL "1" and n_price to every other level. Both must
     * parse as numbers, and a value of zero hides the price label.
     */
    private String price;
    private String n_price;
    private String market_price;
    private String thumb;
    private String status;
    /**
     * A numeric string that ProListsAdapter checks before adding to the cart and lowers by one
     * after each successful add.
     */
    private String stock;
    /**
     * Parsed with Integer.valueOf during each bind, so it must be a whole-number string.
     */
    private String sold;
    private String express_fee;
    private String recommend;
    private String size;
    private String color;
    private String auction;
    private String begin_auction_price;
    private String is_pre;
    private String pre_end_time;
    private String is_rush;
    private String rush_end_time;
    private String dis_price;
    private String endtime;
    private String is_cover_express_fee;
    /**
     * Sent to the cart and favourite requests and passed to the details screen to identify the
     * product.
     */
    private String pid;
    private String is_p_buy;
    private String putaway_time;
    private String soldout_time;
    private String type;
    /**
     * In the list, only "1" lets the cart button call addToCart. The value is also passed on to
     * the details screen.
     */
    private String goods_type;
    /**
     * A numeric string that ProListsAdapter raises or lowers by one when a favourite is added or
     * removed, and shows followed by 人.
     */
    private String collection_num;
    private String top_people;
    private String rush_star_time;
    private String rush_rule;
    /**
     * A primitive int, so it starts at 0 when no value is set. ProListsAdapter adds one after each
     * successful cart add and subtracts it from both the stock and the limit in its checks.
     */
    private int restrictions_num;
    /**
     * Shown as a second price only when it parses above zero, and it must be numeric whenever it
     * is non-empty.
     */
    private String star_beans;

    /**
     * A purchase limit kept as a string. ProListsAdapter treats both null and "0" as no limit, and
     * parses any other value as a number.
     */
    private String restrictions;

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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStar_beans() {
        return star_beans;
    }

    public void setStar_beans(String star_beans) {
        this.star_beans = star_beans;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStock() {
        return stock;
    }

    /**
     * ProListsAdapter writes the reduced stock back through this setter as a string, for example
     * "2".
     */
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

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getCollection_num() {
        return collection_num;
    }

    /**
     * Receives the adjusted favourite count from ProListsAdapter as a string, for example "9"
     * after a removal from "10".
     */
    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public String getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(String restrictions) {
        this.restrictions = restrictions;
    }

    public String getIs_cover_express_fee() {
        return is_cover_express_fee;
    }

    public void setIs_cover_express_fee(String is_cover_express_fee) {
        this.is_cover_express_fee = is_cover_express_fee;
    }

    public String getPutaway_time() {
        return putaway_time;
    }

    public void setPutaway_time(String putaway_time) {
        this.putaway_time = putaway_time;
    }

    public String getSoldout_time() {
        return soldout_time;
    }

    public void setSoldout_time(String soldout_time) {
        this.soldout_time = soldout_time;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAuction() {
        return auction;
    }

    public void setAuction(String auction) {
        this.auction = auction;
    }

    public String getBegin_auction_price() {
        return begin_auction_price;
    }

    public void setBegin_auction_price(String begin_auction_price) {
        this.begin_auction_price = begin_auction_price;
    }

    public String getIs_pre() {
        return is_pre;
    }

    public void setIs_pre(String is_pre) {
        this.is_pre = is_pre;
    }

    public String getPre_end_time() {
        return pre_end_time;
    }

    public void setPre_end_time(String pre_end_time) {
        this.pre_end_time = pre_end_time;
    }

    public String getIs_rush() {
        return is_rush;
    }

    public void setIs_rush(String is_rush) {
        this.is_rush = is_rush;
    }

    public String getRush_rule() {
        return rush_rule;
    }

    public void setRush_rule(String rush_rule) {
        this.rush_rule = rush_rule;
    }

    public String getTop_people() {
        return top_people;
    }

    public void setTop_people(String top_people) {
        this.top_people = top_people;
    }

    public String getRush_star_time() {
        return rush_star_time;
    }

    public void setRush_star_time(String rush_star_time) {
        this.rush_star_time = rush_star_time;
    }

    public String getRush_end_time() {
        return rush_end_time;
    }

    public void setRush_end_time(String rush_end_time) {
        this.rush_end_time = rush_end_time;
    }

    public String getDis_price() {
        return dis_price;
    }

    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIs_p_buy() {
        return is_p_buy;
    }

    public void setIs_p_buy(String is_p_buy) {
        this.is_p_buy = is_p_buy;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getCollection() {
        return collection;
    }

    /**
     * ProListsAdapter stores 1 here after a favourite is added and -1 after one is removed.
     */
    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getRestrictions_num() {
        return restrictions_num;
    }

    /**
     * ProListsAdapter calls this after a successful cart add with the previous value plus one.
     */
    public void setRestrictions_num(int restrictions_num) {
        this.restrictions_num = restrictions_num;
    }
}
