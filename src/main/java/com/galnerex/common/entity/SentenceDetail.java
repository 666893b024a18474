/*
 * Holds one evaluated unit and its score, with plain getters and setters, and passes them between
 * components as a Parcelable. writeToParcel writes the text and then the double, and the Parcel
 * constructor reads them in that same order.
 */
package com.galnerex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Score of one word of an evaluated dubbing sentence.
 */
public class SentenceDetail implements Parcelable {
    /** The evaluated unit (word or letter). */
    public String character;
    public double score;

    public SentenceDetail() {
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.character);
        // The score is written as a double; the reader must call readDouble at the same position,
        // or every later value is misread.
        dest.writeDouble(this.score);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected SentenceDetail(Parcel in) {
        this.character = in.readString();
        this.score = in.readDouble();
    }

    /**
     * Android finds this static field by the name CREATOR when it unpacks a SentenceDetail.
     */
    public static final Creator<SentenceDetail> CREATOR = new Creator<SentenceDetail>() {
        @Override
        public SentenceDetail createFromParcel(Parcel source) {
            return new SentenceDetail(source);
        }

        @Override
        public SentenceDetail[] newArray(int size) {
            return new SentenceDetail[size];
        }
    };
}
