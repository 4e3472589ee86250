/*
 * The outer class has no fields; the nested DataBean holds a list of ListBean entries, each with
 * an id, title, thumbnail, price and collection count, all as strings.
 */
package com.norsavel.star.star.pay;

import java.util.List;

/**
 * Products recommended after a payment.
 */
public class PayBean {

    public static class DataBean {

        /**
         * Null until set, so callers must check for null before iterating; an empty list leaves
         * nothing to show.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String title;
            private String thumb;
            /**
             * n_price and collection_num are text, so numeric formatting or sorting needs parsing
             * first.
             */
            private String n_price;
            private String collection_num;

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

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getN_price() {
                return n_price;
            }

            public void setN_price(String n_price) {
                this.n_price = n_price;
            }

            public String getCollection_num() {
                return collection_num;
            }

            public void setCollection_num(String collection_num) {
                this.collection_num = collection_num;
            }
        }
    }
}
