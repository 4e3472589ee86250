/*
 * Models one order row: identifiers, status, amounts, remark, creation time and tracking number as
 * strings, plus the list of products in it. Each product holds its own list of pack entries whose
 * type is the nested PackArrBean of OrderListBean2, so the two classes must stay in step. Nothing
 * here parses or checks values, and every field is null until set.
 */
package com.norsavel.star.star.mine.order;

import java.util.List;

/**
 * Order row of Order/index.
 */
public class OrderListBean {

    private String oid;
    private String sn;
    /**
     * Status code as text, so comparisons against it must be string comparisons rather than
     * numeric ones.
     */
    private String status;
    /**
     * money and real_star_beans are separate amounts kept as text; nothing in this class relates
     * one to the other.
     */
    private String money;
    private String real_star_beans;
    /**
     * Count as text; it must be parsed before any arithmetic.
     */
    private String num;
    private String remark;
    private String create_time;
    private String express_num;
    /**
     * Null when unset, so a caller iterating products must check for that; an empty list gives an
     * order with no product rows.
     */
    private List<ProductsBean> products;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getReal_star_beans() {
        return real_star_beans;
    }

    public void setReal_star_beans(String real_star_beans) {
        this.real_star_beans = real_star_beans;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getExpress_num() {
        return express_num;
    }

    public void setExpress_num(String express_num) {
        this.express_num = express_num;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * One product line of the order; its num field is separate from the order-level num and
     * neither is derived from the other.
     */
    public static class ProductsBean {

        private String title;
        private String desc;
        private String thumb;
        private String price;
        private String num;
        private String goods_type;
        /**
         * size and goods_type are free text; nothing here restricts their values.
         */
        private String size;
        /**
         * Element type is the nested PackArrBean of OrderListBean2, which holds only a title, so
         * renaming or moving that nested class breaks this field and its accessors.
         */
        private List<OrderListBean2.DataBean.ProductsBean.PackArrBean> pack_arr;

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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public List<OrderListBean2.DataBean.ProductsBean.PackArrBean> getPack_arr() {
            return pack_arr;
        }

        public void setPack_arr(List<OrderListBean2.DataBean.ProductsBean.PackArrBean> pack_arr) {
            this.pack_arr = pack_arr;
        }
    }
}
