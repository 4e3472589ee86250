/*
 * Holds one collected product as seven plain strings with getters and setters and no logic of its
 * own. price and effective stay as text, so callers must parse or compare them themselves.
 */
package com.norsavel.star.star.mine.fellow;

/**
 * Collected product; effective "1" while it is still on sale.
 */
public class FellowBean {

    private String mfid;
    private String pid;
    private String title;
    private String desc;
    private String thumb;
    /**
     * Text as received; no currency or decimal format is enforced here.
     */
    private String price;
    /**
     * Null when never set, so a check should call equals on the literal rather than on this value.
     */
    private String effective;

    public String getMfid() {
        return mfid;
    }

    public void setMfid(String mfid) {
        this.mfid = mfid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }
}
