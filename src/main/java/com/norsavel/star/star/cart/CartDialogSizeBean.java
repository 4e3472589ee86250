/*
 * Plain data for a product's spec choice: DataBean carries price, desc and thumb plus a list of
 * SizeBean groups, each with a name and a list of possible values. Only select is neither a String
 * nor a List; it is a boolean that stays false until set.
 */
package com.norsavel.star.star.cart;

import java.util.List;

/**
 * Spec groups of a product (index/getSize): each group has a name and its values.
 */
public class CartDialogSizeBean {

    public static class DataBean {

        private String price;
        private String desc;
        private String thumb;
        private List<SizeBean> size;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        public List<SizeBean> getSize() {
            return size;
        }

        public void setSize(List<SizeBean> size) {
            this.size = size;
        }

        /**
         * This is not the same type as CartBean.ListBean.SizeBean: here value is a list of
         * options, while there it is the one chosen value.
         */
        public static class SizeBean {

            private String name;
            private List<String> value;
            /**
             * Because it is a primitive, unlike the other fields it is never null and starts
             * false.
             */
            private boolean select;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<String> getValue() {
                return value;
            }

            public void setValue(List<String> value) {
                this.value = value;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
