/*
 * Holds the parsed home reply as scalar strings, nested single objects and lists of nested or
 * imported item types. Banner-like entries share one shape: img1 to img4, tan_img and each
 * img_list element are all ImgListBean or empty subclasses of it. Product lists use ProListBean
 * from the pro package, XingmiBeanV2 from ticket.v2, and the nested ProductRushBean and
 * ProductPreBean. Almost every value is a String, so numeric work needs parsing. Only
 * ProductPreBean has int fields, and these are 0 when never set.
 */
package com.norsavel.star.star.main;

import com.norsavel.star.star.pro.ProListBean;
import com.norsavel.star.star.ticket.v2.XingmiBeanV2;
import java.util.List;

/**
 * Home page data of Index/index.
 */
public class MainBean {

    /**
     * num, lottery, is_auction and msg are plain strings. Nothing here converts them, so callers
     * parse them or compare them as text.
     */
    private String num;
    /**
     * Each of the four slots img1 to img4 has its own empty subclass of ImgListBean. Each
     * therefore holds exactly the id, path, link_type and link_id strings that an img_list element
     * holds.
     */
    private Img1Bean img1;
    private Img2Bean img2;
    private Img3Bean img3;
    private Img4Bean img4;
    private String lottery;
    /**
     * product_jingpai is a single ProductJingpaiBean, not a list like product_rush or product_pre,
     * and it stays null until set.
     */
    private ProductJingpaiBean product_jingpai;
    /**
     * The elements share their type with img1..img4 and tan_img, so code written against
     * ImgListBean accepts any of them.
     */
    private List<ImgListBean> img_list;
    /**
     * product and products have the same element type but are separate fields. Setting one leaves
     * the other untouched.
     */
    private List<ProListBean> product;
    private List<ProListBean> products;
    /**
     * A single ImgListBean-shaped object rather than a list.
     */
    private TanImgBean tan_img;
    private List<ProductRushBean> product_rush;
    private List<ProductPreBean> product_pre;
    /**
     * preform reuses XingmiBeanV2 from the ticket.v2 package instead of a nested type.
     */
    private List<XingmiBeanV2> preform;
    /**
     * The four counters today_pv, today_liveness, total_pv and total_liveness are strings. They
     * need parsing before any arithmetic; for example, Integer.parseInt("120") gives 120.
     */
    private String today_pv;
    private String today_liveness;
    private String total_pv;
    private String total_liveness;
    /**
     * Uses the nested MarqueenBean declared below, which has only id and title. It is not
     * com.norsavel.star.star.marquee.MarqueenBean, which also carries content and createtime.
     */
    private List<MarqueenBean> marquee;
    private String is_auction;
    private String msg;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public Img1Bean getImg1() {
        return img1;
    }

    public void setImg1(Img1Bean img1) {
        this.img1 = img1;
    }

    public Img2Bean getImg2() {
        return img2;
    }

    public void setImg2(Img2Bean img2) {
        this.img2 = img2;
    }

    public Img3Bean getImg3() {
        return img3;
    }

    public void setImg3(Img3Bean img3) {
        this.img3 = img3;
    }

    public Img4Bean getImg4() {
        return img4;
    }

    public void setImg4(Img4Bean img4) {
        this.img4 = img4;
    }

    public String getLottery() {
        return lottery;
    }

    public void setLottery(String lottery) {
        this.lottery = lottery;
    }

    public ProductJingpaiBean getProduct_jingpai() {
        return product_jingpai;
    }

    public void setProduct_jingpai(ProductJingpaiBean product_jingpai) {
        this.product_jingpai = product_jingpai;
    }

    public List<ImgListBean> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<ImgListBean> img_list) {
        this.img_list = img_list;
    }

    public List<ProListBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProListBean> product) {
        this.product = product;
    }

    public List<ProListBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProListBean> products) {
        this.products = products;
    }

    public TanImgBean getTan_img() {
        return tan_img;
    }

    public void setTan_img(TanImgBean tan_img) {
        this.tan_img = tan_img;
    }

    public List<ProductRushBean> getProduct_rush() {
        return product_rush;
    }

    public void setProduct_rush(List<ProductRushBean> product_rush) {
        this.product_rush = product_rush;
    }

    public List<ProductPreBean> getProduct_pre() {
        return product_pre;
    }

    public void setProduct_pre(List<ProductPreBean> product_pre) {
        this.product_pre = product_pre;
    }

    public List<XingmiBeanV2> getPreform() {
        return preform;
    }

    public void setPreform(List<XingmiBeanV2> preform) {
        this.preform = preform;
    }

    public String getToday_pv() {
        return today_pv;
    }

    public void setToday_pv(String today_pv) {
        this.today_pv = today_pv;
    }

    public String getToday_liveness() {
        return today_liveness;
    }

    public void setToday_liveness(String today_liveness) {
        this.today_liveness = today_liveness;
    }

    public String getTotal_pv() {
        return total_pv;
    }

    public void setTotal_pv(String total_pv) {
        this.total_pv = total_pv;
    }

    public String getTotal_liveness() {
        return total_liveness;
    }

    public void setTotal_liveness(String total_liveness) {
        this.total_liveness = total_liveness;
    }

    public List<MarqueenBean> getMarquee() {
        return marquee;
    }

    public void setMarquee(List<MarqueenBean> marquee) {
        this.marquee = marquee;
    }

    public String getIs_auction() {
        return is_auction;
    }

    public void setIs_auction(String is_auction) {
        this.is_auction = is_auction;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Img1Bean to Img4Bean add no members, so each behaves exactly like ImgListBean, and an
     * Img1Bean is also an ImgListBean.
     */
    public static class Img1Bean extends ImgListBean {
    }

    public static class Img2Bean extends ImgListBean {
    }

    public static class Img3Bean extends ImgListBean {
    }

    public static class Img4Bean extends ImgListBean {
    }

    /**
     * All five values are strings, including the prices and endtime. Comparing current_price with
     * begin_auction_price needs numeric parsing first, since as text "9" sorts after "10".
     */
    public static class ProductJingpaiBean {

        private String thumb;
        private String desc;
        private String current_price;
        private String begin_auction_price;
        private String endtime;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getBegin_auction_price() {
            return begin_auction_price;
        }

        public void setBegin_auction_price(String begin_auction_price) {
            this.begin_auction_price = begin_auction_price;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }

    /**
     * Shared shape for img_list elements, the four imgN slots and tan_img. link_type and link_id
     * are kept as strings, and nothing here interprets them.
     */
    public static class ImgListBean {

        private String id;
        private String path;
        private String link_type;
        private String link_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getLink_id() {
            return link_id;
        }

        public void setLink_id(String link_id) {
            this.link_id = link_id;
        }
    }

    /**
     * Adds nothing to ImgListBean, so it holds the same four strings.
     */
    public static class TanImgBean extends ImgListBean {
    }

    /**
     * Every field is a String, including price, dis_price and rush_end_time. Any discount or
     * countdown arithmetic must parse these first.
     */
    public static class ProductRushBean {

        private String pid;
        private String title;
        private String thumb;
        private String price;
        private String dis_price;
        private String rush_rule;
        private String top_people;
        private String rush_end_time;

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

        public String getDis_price() {
            return dis_price;
        }

        public void setDis_price(String dis_price) {
            this.dis_price = dis_price;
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

        public String getRush_end_time() {
            return rush_end_time;
        }

        public void setRush_end_time(String rush_end_time) {
            this.rush_end_time = rush_end_time;
        }
    }

    /**
     * The types are mixed. collection and restrictions_num are int and read 0 when never set. The
     * other fields, including stock and sold, are strings that stay null.
     */
    public static class ProductPreBean {

        private String pid;
        private String title;
        private String price;
        private String n_price;
        private String thumb;
        private String star_beans;
        private String stock;
        private String sold;
        private int collection;
        private String collection_num;
        /**
         * restrictions_num is numeric while restrictions holds text. They are independent fields,
         * and no code here keeps them consistent.
         */
        private int restrictions_num;
        private String restrictions;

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

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public String getCollection_num() {
            return collection_num;
        }

        public void setCollection_num(String collection_num) {
            this.collection_num = collection_num;
        }

        public int getRestrictions_num() {
            return restrictions_num;
        }

        public void setRestrictions_num(int restrictions_num) {
            this.restrictions_num = restrictions_num;
        }

        public String getRestrictions() {
            return restrictions;
        }

        public void setRestrictions(String restrictions) {
            this.restrictions = restrictions;
        }
    }

    /**
     * Only id and title, so a marquee entry from this reply has no content or createtime to show.
     */
    public static class MarqueenBean {

        private String id;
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
    }
}
