/*
 * Holds two strings for a two-column text display and exposes them through the SimpleText
 * interface, whose getDataOne and getDataTwo return contentOne and contentTwo. It also implements
 * Parcelable: writeToParcel writes contentOne then contentTwo, and the protected Parcel
 * constructor, called by CREATOR, reads them back in that order.
 */
package com.landetro.fast.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landetro.fast.library.inter.SimpleText;

/**
 * 双排文本的数据
 */
public class SimpleTextBean implements SimpleText, Parcelable {

    private String contentOne;
    private String contentTwo;

    public SimpleTextBean() {
    }

    public SimpleTextBean(String contentOne, String contentTwo) {
        this.contentOne = contentOne;
        this.contentTwo = contentTwo;
    }

    /**
     * Delegates to the getter rather than the field, so a subclass overriding getContentOne also
     * changes what getDataOne returns.
     */
    @Override
    public String getDataOne() {
        return getContentOne();
    }

    @Override
    public String getDataTwo() {
        return getContentTwo();
    }

    public String getContentOne() {
        return contentOne;
    }

    public void setContentOne(String contentOne) {
        this.contentOne = contentOne;
    }

    public String getContentTwo() {
        return contentTwo;
    }

    public void setContentTwo(String contentTwo) {
        this.contentTwo = contentTwo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentOne);
        dest.writeString(this.contentTwo);
    }

    /**
     * readString gives back null for a null that writeString wrote, so unset fields survive the
     * round trip.
     */
    protected SimpleTextBean(Parcel in) {
        this.contentOne = in.readString();
        this.contentTwo = in.readString();
    }

    public static final Creator<SimpleTextBean> CREATOR = new Creator<SimpleTextBean>() {
        @Override
        public SimpleTextBean createFromParcel(Parcel source) {
            return new SimpleTextBean(source);
        }
        @Override
        public SimpleTextBean[] newArray(int size) {
            return new SimpleTextBean[size];
        }
    };
}
