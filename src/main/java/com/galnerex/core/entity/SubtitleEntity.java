/*
 * Holds one subtitle line's ids, English and Chinese texts, begin and end times and score, and
 * passes it between Android components as a Parcelable: writeToParcel writes the seven fields in a
 * fixed order, and CREATOR rebuilds an entity through the Parcel constructor, which reads them
 * back in that same order.
 */
package com.galnerex.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One subtitle line of a dubbing video with its times and score.
 */
public class SubtitleEntity implements Parcelable {
    public String subtitleId;
    public String testResult;
    public String engText;
    public String chText;
    public long beginTime;
    public long endTime;
    public String score;

    public SubtitleEntity() {
    }

    @Override
    public int describeContents() {
        // No flag bits, since the parcel carries only strings and longs and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subtitleId);
        dest.writeString(this.testResult);
        dest.writeString(this.engText);
        dest.writeString(this.chText);
        // The two longs sit between the strings, so changing the order here without changing the
        // constructor would shift every later field.
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.score);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected SubtitleEntity(Parcel in) {
        this.subtitleId = in.readString();
        this.testResult = in.readString();
        this.engText = in.readString();
        this.chText = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.score = in.readString();
    }

    public static final Creator<SubtitleEntity> CREATOR = new Creator<SubtitleEntity>() {
        @Override
        public SubtitleEntity createFromParcel(Parcel source) {
            return new SubtitleEntity(source);
        }

        @Override
        public SubtitleEntity[] newArray(int size) {
            // The array starts with all slots null, for the framework to fill.
            return new SubtitleEntity[size];
        }
    };
}
