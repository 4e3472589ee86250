/*
 * Holds eight string fields, star_id through preform_id, with a getter and a setter for each.
 * Every getter returns an empty string in place of null, so callers can concatenate or send the
 * values without null checks. Setters store the value exactly as given, null included.
 */
package com.norsavel.star.star.ticket;

public class TicketUpBeanV2DataBase {
    private String star_id;

    private String user_name;

    private String user_phone;

    private String user_city;

    private String address;

    private String ticket_num;

    private String check_type;

    private String preform_id;

    /**
     * The same pattern is used by every getter below. Null reads back as "", so a field that was
     * never set and one set to null cannot be told apart through the getters.
     */
    public String getStar_id() {
        return star_id == null?"":star_id;
    }

    public void setStar_id(String star_id) {
        this.star_id = star_id;
    }

    public String getUser_name() {
        return user_name == null?"":user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone == null?"":user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_city() {
        return user_city == null?"":user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getAddress() {
        return address == null?"":address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTicket_num() {
        return ticket_num == null?"":ticket_num;
    }

    public void setTicket_num(String ticket_num) {
        this.ticket_num = ticket_num;
    }

    public String getCheck_type() {
        return check_type == null?"":check_type;
    }

    public void setCheck_type(String check_type) {
        this.check_type = check_type;
    }

    public String getPreform_id() {
        return preform_id == null?"":preform_id;
    }

    public void setPreform_id(String preform_id) {
        this.preform_id = preform_id;
    }
}
