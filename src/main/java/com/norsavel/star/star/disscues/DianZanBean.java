package com.norsavel.star.star.disscues;

/**
 * Answer of Discuss/like: status "0" when the like was taken back, otherwise a new like.
 */
public class DianZanBean {

    /**
     * Kept as a string; compare it with "0" as text.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
