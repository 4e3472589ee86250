/*
 * Holds two strings, url and version, behind plain getters and setters. Nothing here compares or
 * validates the version.
 */
package com.norsavel.star.star.main;

public class VerCodeCheckBean {

    private String url;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
