/*
 * Carries one address record as six strings and lets it pass between screens as a Parcelable.
 * writeToParcel and the Parcel constructor move the fields in one fixed order, and CREATOR is the
 * static entry point Android uses to rebuild instances from a Parcel or to make arrays of them.
 */
package com.norsavel.star.star.mine.address.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the user (is_default "1" for the default one); goes back to the order
 * screen in an ADDRESS_INFO bundle.
 */
public class AddressListBean implements Parcelable {

    private String aid;
    private String contact_name;
    private String contact_phone;
    private String area;
    private String address;
    /**
     * Stored as text, so a check for the default address is a string comparison rather than a
     * boolean test, and it reads null when never set.
     */
    private String is_default;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; adding,
        // removing or reordering a field in only one place shifts every later value into the wrong
        // field. writeString accepts null, so unset fields come back as null.
        dest.writeString(this.aid);
        dest.writeString(this.contact_name);
        dest.writeString(this.contact_phone);
        dest.writeString(this.area);
        dest.writeString(this.address);
        dest.writeString(this.is_default);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one;
     * instances built this way are filled through the setters.
     */
    public AddressListBean() {
    }

    protected AddressListBean(Parcel in) {
        this.aid = in.readString();
        this.contact_name = in.readString();
        this.contact_phone = in.readString();
        this.area = in.readString();
        this.address = in.readString();
        this.is_default = in.readString();
    }

    /**
     * Android finds this field by its exact name when unparceling; newArray returns a typed array
     * of nulls of the requested size.
     */
    public static final Creator<AddressListBean> CREATOR = new Creator<AddressListBean>() {
        @Override
        public AddressListBean createFromParcel(Parcel source) {
            return new AddressListBean(source);
        }

        @Override
        public AddressListBean[] newArray(int size) {
            return new AddressListBean[size];
        }
    };
}
