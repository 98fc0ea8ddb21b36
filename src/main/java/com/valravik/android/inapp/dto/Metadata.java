/*
 * Carries an in-app message's identity in two forms: Java serialization and a Parcel.
 */
package com.valravik.android.inapp.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Identifies an in-app message: campaign id, message id and title. Serializable for the stored
 * list of read messages, Parcelable for the detail screen's extra.
 */
public class Metadata implements Serializable, Parcelable {

    /**
     * A fixed version id keeps lists stored earlier readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public String cid;

    public String mid;

    public String title;

    public boolean isRead;

    public Metadata() {
    }

    /**
     * Reads in the order writeToParcel writes: cid, mid, title, then isRead as an int.
     */
    private Metadata(Parcel in) {
        cid = in.readString();
        mid = in.readString();
        title = in.readString();
        isRead = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cid);
        out.writeString(mid);
        out.writeString(title);
        // The boolean travels as an int, 1 or 0, and any non-zero value reads back as true.
        out.writeInt(isRead ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel in) {
            return new Metadata(in);
        }

        @Override
        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };
}
