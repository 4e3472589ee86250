package com.norsavel.star.star.pay;

/**
 * Pack (package choice) of an ordered product; its title is shown as the spec.
 */
public class NewTest {

    /**
     * These nesting classes have no fields. They only give PackArrBean the path that
     * PayConfirmBean.ProductBean refers to.
     */
    public static class ProductBean {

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
