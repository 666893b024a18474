package com.galnerex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scored sentence of a dubbing exercise.
 */
public class SentenceEntity implements Parcelable {
    /** Score as text, as the server sends it. */
    public String score;

    public SentenceEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.score);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected SentenceEntity(Parcel in) {
        this.score = in.readString();
    }

    public static final Creator<SentenceEntity> CREATOR = new Creator<SentenceEntity>() {
        @Override
        public SentenceEntity createFromParcel(Parcel source) {
            return new SentenceEntity(source);
        }

        @Override
        public SentenceEntity[] newArray(int size) {
            return new SentenceEntity[size];
        }
    };
}
