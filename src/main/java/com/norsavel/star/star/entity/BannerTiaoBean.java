package com.norsavel.star.star.entity;

/**
 * Whether a banner's link target still exists (Index/link_exists).
 */
public class BannerTiaoBean {

    public static class dataBena {

        /**
         * Stays 0 when the response never sets it.
         */
        private int is_exists;

        public int getIs_exists() {
            return is_exists;
        }

        public void setIs_exists(int is_exists) {
            this.is_exists = is_exists;
        }
    }
}
