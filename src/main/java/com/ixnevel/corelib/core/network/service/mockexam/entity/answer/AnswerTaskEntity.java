/*
 * Passes a task's two result dates between Android components through a Parcel. writeToParcel
 * writes resultdate and then resultdateEnd, and the Parcel constructor reads the strings back in
 * that order through CREATOR.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The task a mock exam was set in. resultdateEnd is "0" while the result may not be looked at
 * yet, and resultdate is when it may.
 */
public class AnswerTaskEntity implements Parcelable {

    public String resultdate;
    public String resultdateEnd;

    @Override
    public String toString() {
        return "AnswerTaskEntity{" +
                "resultdate='" + resultdate + '\'' +
                ", resultdateEnd='" + resultdateEnd + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. Because both values are strings, swapping
        // them would exchange the dates without any error.
        dest.writeString(this.resultdate);
        dest.writeString(this.resultdateEnd);
    }

    public AnswerTaskEntity() {
    }

    protected AnswerTaskEntity(Parcel in) {
        // A date that was null when written reads back as null, so readers of resultdateEnd must
        // allow for that as well as "0".
        this.resultdate = in.readString();
        this.resultdateEnd = in.readString();
    }

    public static final Creator<AnswerTaskEntity> CREATOR = new Creator<AnswerTaskEntity>() {
        @Override
        public AnswerTaskEntity createFromParcel(Parcel source) {
            return new AnswerTaskEntity(source);
        }

        @Override
        public AnswerTaskEntity[] newArray(int size) {
            return new AnswerTaskEntity[size];
        }
    };
}
