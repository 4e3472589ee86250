/*
 * Same shape as VerCodeCheckBean, but the version string lives in a field named edition, so the
 * two are not interchangeable.
 */
package com.norsavel.star.star.main;

public class VerCodeCheckBeanNew {

    private String url;
    private String edition;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }
}
