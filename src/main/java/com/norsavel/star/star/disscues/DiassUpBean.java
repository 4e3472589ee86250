package com.norsavel.star.star.disscues;

/**
 * Request parameters of the discussion lists: type picks the list, category_id the board.
 */
public class DiassUpBean {

    /**
     * Left null until set; nothing here picks a default list or board.
     */
    private String type;
    private String category_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
