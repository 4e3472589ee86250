/*
 * Holds the string fields of a ticket submission: star id, user name, phone, city, address, check
 * type and ticket count. Every getter turns null into an empty string, so readers never get null.
 * Setters store whatever they are given, null included.
 */
package com.norsavel.star.star.ticket.database;

public class TicketUpBeanDatabase {

    private String star_id;
    private String user_name;
    private String user_phone;
    private String user_city;
    private String address;
    private String check_type;
    private String ticket_num;

    public String getStar_id() {
        // An unset star_id reads back as an empty string, which is the same as one set to empty,
        // so the two cases look alike through the getters.
        return star_id==null?"":star_id;
    }

    public void setStar_id(String star_id) {
        this.star_id = star_id;
    }

    public String getUser_name() {
        return user_name==null?"":user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone==null?"":user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_city() {
        return user_city==null?"":user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getAddress() {
        return address==null?"":address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTicket_num() {
        return ticket_num==null?"":ticket_num;
    }

    public void setTicket_num(String ticket_num) {
        this.ticket_num = ticket_num;
    }

    public String getCheck_type() {
        return check_type==null?"":check_type;
    }

    public void setCheck_type(String check_type) {
        this.check_type = check_type;
    }
}
