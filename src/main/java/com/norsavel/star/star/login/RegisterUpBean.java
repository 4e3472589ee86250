/*
 * Adds email, gat_pass and password to the fields inherited from RegisterBean and makes the
 * combined object Parcelable. writeToParcel lets the parent write its fields first and then
 * appends the three strings. The Parcel constructor reads them back in that same order.
 */
package com.norsavel.star.star.login;

import android.os.Parcel;

/**
 * Sign-up form carried from the first register step to RegisterActivity2: RegisterBean's phone
 * and code, plus email, pass number and password.
 */
public class RegisterUpBean extends RegisterBean {

    private String email;
    private String gat_pass;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGat_pass() {
        return gat_pass;
    }

    public void setGat_pass(String gat_pass) {
        this.gat_pass = gat_pass;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.email);
        dest.writeString(this.gat_pass);
        dest.writeString(this.password);
    }

    public RegisterUpBean() {
    }

    /**
     * The read order must mirror writeToParcel exactly. super(in) consumes the parent's fields
     * before the three strings are read; swapping two reads would silently put, for example, the
     * email value into gat_pass.
     */
    protected RegisterUpBean(Parcel in) {
        super(in);
        this.email = in.readString();
        this.gat_pass = in.readString();
        this.password = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding the object from a
     * Parcel. newArray only allocates the array, so its slots start out null.
     */
    public static final Creator<RegisterUpBean> CREATOR = new Creator<RegisterUpBean>() {
        @Override
        public RegisterUpBean createFromParcel(Parcel source) {
            return new RegisterUpBean(source);
        }

        @Override
        public RegisterUpBean[] newArray(int size) {
            return new RegisterUpBean[size];
        }
    };
}
