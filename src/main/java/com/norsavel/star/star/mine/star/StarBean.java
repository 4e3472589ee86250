/*
 * Holds one followed star as four strings, an id, a name, an avatar and a key, with plain getters
 * and setters and no logic.
 */
package com.norsavel.star.star.mine.star;

/**
 * A star the user follows.
 */
public class StarBean {

    private String star_id;
    private String star_name;
    private String avatar;
    /**
     * Stored as given; nothing in this class derives or checks it.
     */
    private String key;

    public String getStar_id() {
        return star_id;
    }

    public void setStar_id(String star_id) {
        this.star_id = star_id;
    }

    public String getStar_name() {
        return star_name;
    }

    public void setStar_name(String star_name) {
        this.star_name = star_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
