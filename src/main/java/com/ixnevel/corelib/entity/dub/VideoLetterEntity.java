/*
 * Holds one subtitle line of a dubbing video: English and Chinese text, a check text, begin and
 * end times, a test result, raw JSON, sentence details, an overall value, dubbing paths and names,
 * and four UI flags. Every field is written to and read from a Parcel in the same order, with
 * sentenceDetails nested through SentenceDetail.CREATOR. VideoDubbingEntity parcels its subtitle
 * list through this class, so changing the order here changes that Parcel form too.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.common.entity.SentenceDetail;

import java.util.ArrayList;

public class VideoLetterEntity implements Parcelable {
    public String vsubtitleId;
    public String engText;
    public String chText;
    public String testResult;
    public long beginTime;
    public long endTime;
    public String jsonString;
    public ArrayList<SentenceDetail> sentenceDetails;
    public String mainConent;
    /**
     * Starts as "" so a new line prints and parcels a non-null value before any result is set; a
     * Parcel round trip keeps whatever was written, including null.
     */
    public String overall = "";
    public String dubbingPath;
    public String dubbingName;
    public String dubbingType;
    public String dubbingPathAll;
    public boolean isEvaluation;
    /**
     * These two flags start as true and isMyPlay as false, but the Parcel constructor overwrites
     * all three with the stored bytes, so the defaults hold only for objects built with the
     * no-argument constructor.
     */
    public boolean isPlayClick = true;
    public boolean isRecordPlayClick = true;
    public boolean isMyPlay = false;

    public String checkText;
    public VideoLetterEntity() {
    }

    @Override
    public String toString() {
        return "VideoLetterEntity{" +
                "vsubtitleId='" + vsubtitleId + '\'' +
                ", engText='" + engText + '\'' +
                ", chText='" + chText + '\'' +
                ", checkText='" + checkText + '\'' +
                ", testResult='" + testResult + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", jsonString='" + jsonString + '\'' +
                ", sentenceDetails=" + sentenceDetails +
                ", mainConent='" + mainConent + '\'' +
                ", overall='" + overall + '\'' +
                ", dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", dubbingPathAll='" + dubbingPathAll + '\'' +
                ", isEvaluation=" + isEvaluation +
                ", isPlayClick=" + isPlayClick +
                ", isRecordPlayClick=" + isRecordPlayClick +
                ", isMyPlay=" + isMyPlay +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vsubtitleId);
        dest.writeString(this.engText);
        dest.writeString(this.chText);
        dest.writeString(this.checkText);
        dest.writeString(this.testResult);
        // Times are written as 64-bit longs and must be read back with readLong at the same
        // position.
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.jsonString);
        // A null sentenceDetails reads back as null; each element is flattened by its own
        // writeToParcel.
        dest.writeTypedList(this.sentenceDetails);
        dest.writeString(this.mainConent);
        dest.writeString(this.overall);
        dest.writeString(this.dubbingPath);
        dest.writeString(this.dubbingName);
        dest.writeString(this.dubbingType);
        dest.writeString(this.dubbingPathAll);
        // Four flags as one byte each, 1 for true; the reader treats any non-zero byte as true,
        // and the order must match the four reads at the end of the Parcel constructor.
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlayClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecordPlayClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMyPlay ? (byte) 1 : (byte) 0);
    }

    /**
     * checkText is read fourth, after chText, to match the write order even though it is declared
     * last among the fields.
     */
    protected VideoLetterEntity(Parcel in) {
        this.vsubtitleId = in.readString();
        this.engText = in.readString();
        this.chText = in.readString();
        this.checkText = in.readString();
        this.testResult = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.jsonString = in.readString();
        this.sentenceDetails = in.createTypedArrayList(SentenceDetail.CREATOR);
        this.mainConent = in.readString();
        this.overall = in.readString();
        this.dubbingPath = in.readString();
        this.dubbingName = in.readString();
        this.dubbingType = in.readString();
        this.dubbingPathAll = in.readString();
        this.isEvaluation = in.readByte() != 0;
        this.isPlayClick = in.readByte() != 0;
        this.isRecordPlayClick = in.readByte() != 0;
        this.isMyPlay = in.readByte() != 0;
    }

    public static final Creator<VideoLetterEntity> CREATOR = new Creator<VideoLetterEntity>() {
        @Override
        public VideoLetterEntity createFromParcel(Parcel source) {
            return new VideoLetterEntity(source);
        }

        @Override
        public VideoLetterEntity[] newArray(int size) {
            return new VideoLetterEntity[size];
        }
    };
}
