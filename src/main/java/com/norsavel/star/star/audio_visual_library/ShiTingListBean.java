/*
 * Plain data holder for one row as read by ShiTingListAdapter. Price and the like, view and
 * comment counts are kept as strings, so the adapter parses price where it needs a number. is_like
 * and is_have are string flags that the adapter checks against "1" and "2".
 */
package com.norsavel.star.star.audio_visual_library;

public class ShiTingListBean {

    /**
     * An int here; the adapter turns it into a string with + "" before passing it to callbacks.
     */
    private int id;
    private int star_id;
    private String title;
    private String thumb;
    /**
     * Parsed with Double.parseDouble by the adapter; a value equal to zero marks the row as free.
     */
    private String price;
    private String like_num;
    private String see_num;
    private String comment_num;
    private String addtime;
    private String star_name;
    private String star_avatar;

    public String getMh_thumb() {
        return mh_thumb;
    }

    public void setMh_thumb(String mh_thumb) {
        this.mh_thumb = mh_thumb;
    }

    /**
     * Cover path the adapter shows over rows flagged "2" that are not free, in place of thumb.
     */
    private String mh_thumb;
    /**
     * Parsed with Integer.parseInt and compared with 1, so it must be a numeric string.
     */
    private String is_like;
    /**
     * "1" owned, "2" not owned; the adapter calls equals on it, so a null value throws.
     */
    private String is_have;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStar_id() {
        return star_id;
    }

    public void setStar_id(int star_id) {
        this.star_id = star_id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getSee_num() {
        return see_num;
    }

    public void setSee_num(String see_num) {
        this.see_num = see_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStar_name() {
        return star_name;
    }

    public void setStar_name(String star_name) {
        this.star_name = star_name;
    }

    public String getStar_avatar() {
        return star_avatar;
    }

    public void setStar_avatar(String star_avatar) {
        this.star_avatar = star_avatar;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_have() {
        return is_have;
    }

    public void setIs_have(String is_have) {
        this.is_have = is_have;
    }

}
