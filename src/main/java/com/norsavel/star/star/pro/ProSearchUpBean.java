/*
 * Carries a product-list query and can travel between activities as a Parcelable. writeToParcel
 * writes the five strings and then pagesize, and the Parcel constructor reads them back in exactly
 * that sequence. pagesize is a primitive int, so it is never null and stays 0 unless set.
 */
package com.norsavel.star.star.pro;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Query of a paged list: its non-null fields go out as request params.
 */
public class ProSearchUpBean implements Parcelable {

    private String term_id;
    private String type;
    private String order;
    private String keyword;
    private String audio_id;
    private int pagesize;

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and an int are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor one for one. A field
        // added in one place but not at the same position in the other shifts every later value
        // into the wrong field.
        dest.writeString(this.term_id);
        dest.writeString(this.type);
        dest.writeString(this.order);
        dest.writeString(this.keyword);
        dest.writeString(this.audio_id);
        dest.writeInt(this.pagesize);
    }

    /**
     * Leaves every string null and pagesize 0; SearchActvity uses it and then sets only the
     * keyword.
     */
    public ProSearchUpBean() {
    }

    protected ProSearchUpBean(Parcel in) {
        this.term_id = in.readString();
        this.type = in.readString();
        this.order = in.readString();
        this.keyword = in.readString();
        this.audio_id = in.readString();
        this.pagesize = in.readInt();
    }

    /**
     * The static field Android looks up by name to rebuild the object; newArray only allocates an
     * empty typed array of the requested size.
     */
    public static final Creator<ProSearchUpBean> CREATOR = new Creator<ProSearchUpBean>() {
        @Override
        public ProSearchUpBean createFromParcel(Parcel source) {
            return new ProSearchUpBean(source);
        }

        @Override
        public ProSearchUpBean[] newArray(int size) {
            return new ProSearchUpBean[size];
        }
    };
}
