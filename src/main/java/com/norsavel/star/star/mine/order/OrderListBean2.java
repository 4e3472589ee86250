package com.norsavel.star.star.mine.order;

/**
 * Pack (package choice) of an ordered product; its title is shown as the spec.
 */
public class OrderListBean2 {

    /**
     * These nesting classes have no fields. They exist only to give PackArrBean the path that
     * OrderListBean.ProductsBean refers to.
     */
    public static class DataBean {

        public static class ProductsBean {

            public static class PackArrBean {

                private String title;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
