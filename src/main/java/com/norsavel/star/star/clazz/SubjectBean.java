/*
 * Plain data for a category tree. Each DataBean is a top-level category with term_name, img and a
 * list of ChildBean entries, and each child carries its own term_id, term_name, type, img,
 * star_id, is_auction and auction_id. All values are Strings that default to null, and the outer
 * SubjectBean itself declares no fields, only the nested types.
 */
package com.norsavel.star.star.clazz;

import java.util.List;

/**
 * Category tree of index/getCategory.
 */
public class SubjectBean {

    public static class DataBean {

        /**
         * The top level has no id field; only ChildBean carries term_id.
         */
        private String term_name;
        private String img;
        private List<ChildBean> child;

        public String getTerm_name() {
            return term_name;
        }

        public void setTerm_name(String term_name) {
            this.term_name = term_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * Leaf entry of the tree. It has no child list, so the tree is at most two levels deep.
         */
        public static class ChildBean {

            private String term_id;
            private String term_name;
            private String type;
            private String img;
            private String star_id;
            /**
             * is_auction is a String, not a boolean, and auction_id stands beside it; nothing here
             * ties one value to the other.
             */
            private String is_auction;
            private String auction_id;

            public String getTerm_id() {
                return term_id;
            }

            public void setTerm_id(String term_id) {
                this.term_id = term_id;
            }

            public String getTerm_name() {
                return term_name;
            }

            public void setTerm_name(String term_name) {
                this.term_name = term_name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getStar_id() {
                return star_id;
            }

            public void setStar_id(String star_id) {
                this.star_id = star_id;
            }

            public String getIs_auction() {
                return is_auction;
            }

            public void setIs_auction(String is_auction) {
                this.is_auction = is_auction;
            }

            public String getAuction_id() {
                return auction_id;
            }

            public void setAuction_id(String auction_id) {
                this.auction_id = auction_id;
            }
        }
    }
}
