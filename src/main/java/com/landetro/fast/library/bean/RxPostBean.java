/*
 * Holds a position and a box number and lets them travel through Android Parcels. writeToParcel
 * writes the int and then the string, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.landetro.fast.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * rx回调Bean
 */
public class RxPostBean implements Parcelable {

    private int position;
    private String boxNo;

    public RxPostBean() {
    }

    public RxPostBean(int position, String boxNo) {
        this.position = position;
        this.boxNo = boxNo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.boxNo);
    }

    /**
     * Reads must match writeToParcel field for field, so adding a field means changing both
     * methods in the same order.
     */
    protected RxPostBean(Parcel in) {
        this.position = in.readInt();
        this.boxNo = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<RxPostBean> CREATOR = new Creator<RxPostBean>() {
        @Override
        public RxPostBean createFromParcel(Parcel source) {
            return new RxPostBean(source);
        }

        @Override
        public RxPostBean[] newArray(int size) {
            return new RxPostBean[size];
        }
    };
}
