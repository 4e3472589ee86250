/*
 * Carries a phone number and a code between components as a Parcelable; the parcel constructor
 * reads the two strings in the same order writeToParcel writes them.
 */
package com.norsavel.star.star.login;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterBean implements Parcelable {

    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor, phone first then code,
        // or the two values swap.
        dest.writeString(this.phone);
        dest.writeString(this.code);
    }

    public RegisterBean() {
    }

    protected RegisterBean(Parcel in) {
        this.phone = in.readString();
        this.code = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<RegisterBean> CREATOR = new Creator<RegisterBean>() {
        @Override
        public RegisterBean createFromParcel(Parcel source) {
            return new RegisterBean(source);
        }

        @Override
        public RegisterBean[] newArray(int size) {
            return new RegisterBean[size];
        }
    };

    @Override
    public String toString() {
        return "RegisterUpBean{" +
                "phone='" + phone + '\'' +
                ", code='" + code +'\'' +
                '}';
    }
}
