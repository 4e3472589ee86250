/*
 * Describes an order before confirmation: the delivery address as an AddressListBean, the list of
 * products and the totals. Each ProductBean carries price, show price, stock, count, star_beans,
 * express fee settings, count_point and size, plus pack entries typed as the nested PackArrBean of
 * NewTest. All amounts are strings, and nothing here checks that total_money or total_num agree
 * with the product rows.
 */
package com.norsavel.star.star.pay;

import com.norsavel.star.star.mine.address.list.AddressListBean;
import java.util.List;

/**
 * Order to confirm: address, products and totals.
 */
public class PayConfirmBean {

    /**
     * Reuses the Parcelable address type, so the same object can be put into a bundle for another
     * screen without conversion; null when unset.
     */
    private AddressListBean address;
    private List<ProductBean> product;
    /**
     * Totals are stored as received and never recomputed from the products here; if a product row
     * changes, these keep their old values.
     */
    private String total_money;
    private String total_num;

    public AddressListBean getAddress() {
        return address;
    }

    public void setAddress(AddressListBean address) {
        this.address = address;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    /**
     * One product line; price and show_price are independent strings, and neither is derived from
     * the other.
     */
    public static class ProductBean {

        private String pid;
        private String title;
        private String desc;
        private String thumb;
        private String price;
        private String show_price;
        /**
         * stock and num are both text; comparing them means parsing each first, and nothing here
         * stops num from exceeding stock.
         */
        private String stock;
        private String num;
        private String star_beans;
        private String express_fee;
        /**
         * Flag kept as a string, so testing it is a string comparison; no code here ties it to
         * express_fee.
         */
        private String is_cover_express_fee;
        private String count_point;
        private String size;
        /**
         * Element type is the nested PackArrBean of NewTest, which holds only a title; moving or
         * renaming that class breaks this field and its accessors.
         */
        private List<NewTest.ProductBean.PackArrBean> pack_arr;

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

        public String getShow_price() {
            return show_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getStar_beans() {
            return star_beans;
        }

        public void setStar_beans(String star_beans) {
            this.star_beans = star_beans;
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

        public String getCount_point() {
            return count_point;
        }

        public void setCount_point(String count_point) {
            this.count_point = count_point;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public List<NewTest.ProductBean.PackArrBean> getPack_arr() {
            return pack_arr;
        }

        public void setPack_arr(List<NewTest.ProductBean.PackArrBean> pack_arr) {
            this.pack_arr = pack_arr;
        }
    }
}
