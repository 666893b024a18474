/*
 * Carries a key and value string across Parcel boundaries, with of building one from a flag and
 * text.
 */
package com.galnerex.interactive.ui.wroogbook.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StringPair implements Parcelable {
    public String key;
    public String value;

    public StringPair() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, key then value; changing one
     * order without the other swaps them.
     */
    protected StringPair(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<StringPair> CREATOR = new Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel in) {
            return new StringPair(in);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };

    public static StringPair of(String flag, String text) {
        StringPair pair = new StringPair();
        pair.key = flag;
        pair.value = text;
        return pair;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
