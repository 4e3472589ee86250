/*
 * Cart data whose line type extends CartBean.ListBean, so every line carries all the CartBean line
 * fields plus goods_type, pack_name, dis_price and is_rush. A line can therefore be passed, and
 * serialized, wherever a CartBean.ListBean is expected. ListInvalidBean declares no members and
 * behaves exactly like its parent.
 */
package com.norsavel.star.star.cart;

import java.util.List;

/**
 * Cart with the shop's newer fields. A line is a CartBean.ListBean too, so the spec dialog
 * can hand it on in a NOTIFY_SELECT_TYPE bundle to either cart screen.
 */
public class CartsBean {

    public static class DataBean {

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
         * The added fields are reachable only through this subclass, so code holding the parent
         * type needs a cast to read dis_price and the rest.
         */
        public static class ListBean extends CartBean.ListBean {

            private String goods_type;
            private String pack_name;
            /**
             * dis_price is a String next to the inherited price, and nothing here says which of
             * the two applies.
             */
            private String dis_price;
            private String is_rush;

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public String getPack_name() {
                return pack_name;
            }

            public void setPack_name(String pack_name) {
                this.pack_name = pack_name;
            }

            public String getDis_price() {
                return dis_price;
            }

            public void setDis_price(String dis_price) {
                this.dis_price = dis_price;
            }

            public String getIs_rush() {
                return is_rush;
            }

            public void setIs_rush(String is_rush) {
                this.is_rush = is_rush;
            }
        }

        public static class ListInvalidBean extends CartBean.ListInvalidBean {
        }
    }
}
