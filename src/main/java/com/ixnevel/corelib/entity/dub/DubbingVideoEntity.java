/*
 * Holds one dubbing result's path, name, type and evaluation flag, together with sentence details,
 * an overall value and main content. Only the first four travel through the Parcel, so after a
 * round trip sentenceDetails, overall and mainConent are null.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.common.entity.SentenceDetail;

import java.util.ArrayList;

public class DubbingVideoEntity implements Parcelable {
    public ArrayList<SentenceDetail> sentenceDetails;
    public String overall;
    public String mainConent;
    public String dubbingPath;
    public String dubbingName;
    public String dubbingType;
    public boolean isEvaluation;

    public DubbingVideoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dubbingPath);
        dest.writeString(this.dubbingName);
        dest.writeString(this.dubbingType);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the four values in the order writeToParcel writes them; adding a parceled field means
     * adding it at the same position in both methods.
     */
    protected DubbingVideoEntity(Parcel in) {
        this.dubbingPath = in.readString();
        this.dubbingName = in.readString();
        this.dubbingType = in.readString();
        this.isEvaluation = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DubbingVideoEntity> CREATOR = new Parcelable.Creator<DubbingVideoEntity>() {
        @Override
        public DubbingVideoEntity createFromParcel(Parcel source) {
            return new DubbingVideoEntity(source);
        }

        @Override
        public DubbingVideoEntity[] newArray(int size) {
            return new DubbingVideoEntity[size];
        }
    };

    /**
     * Prints only the four parceled fields.
     */
    @Override
    public String toString() {
        return "DubbingVideoEntity{" +
                "dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", isEvaluation=" + isEvaluation +
                '}';
    }

}
