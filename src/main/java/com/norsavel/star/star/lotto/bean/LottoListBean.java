/*
 * Holds one lottery entry as plain fields with getters and setters and no behaviour of its own.
 * The fragments' ReceiveHttpData callbacks obtain lists of it from LottoBean.getList(). Each
 * fragment's ListManager is typed on LottoListBean, and that manager's list backs the row adapter.
 * The accessors carry the snake_case spelling of the field names, so renaming a field or accessor
 * changes the property name a JSON binder derives from it.
 */
package com.norsavel.star.star.lotto.bean;

public class LottoListBean {

    private String title;
    private String desc;
    private String big_img;
    private String is_bm;
    private String sign_time;
    private String type;
    private String num_limit;
    private String is_full_number;
    private String star_id;
    private String rid;
    private String star_name;
    private String star_avatar;
    /**
     * The only numeric field. Every other value, including flag-like and count-like ones such as
     * is_bm, num_limit and sum, is kept as text, so callers must compare or parse strings.
     */
    private int is_join;
    private String start_time;
    private String status;
    private String sum;
    private String luck;

    public String getStar_id() {
        return star_id;
    }

    public void setStar_id(String star_id) {
        this.star_id = star_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getLuck() {
        return luck;
    }

    public void setLuck(String luck) {
        this.luck = luck;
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

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getIs_bm() {
        return is_bm;
    }

    public void setIs_bm(String is_bm) {
        this.is_bm = is_bm;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum_limit() {
        return num_limit;
    }

    public void setNum_limit(String num_limit) {
        this.num_limit = num_limit;
    }

    public String getIs_full_number() {
        return is_full_number;
    }

    public void setIs_full_number(String is_full_number) {
        this.is_full_number = is_full_number;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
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

    /**
     * Returns 0 when the value was never set, because that is the default for an int field.
     */
    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }
}
