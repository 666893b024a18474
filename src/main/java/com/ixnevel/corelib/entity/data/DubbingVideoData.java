/*
 * Carries one dubbing-list video as Parcelable data so it can be passed between screens. The
 * Parcel constructor and writeToParcel handle the four fields in one fixed order.
 */
package com.ixnevel.corelib.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the dubbing list. free is 1 for a free video, 0 for a VIP one.
 */
public class DubbingVideoData implements Parcelable {

    public String videoKey;
    public String title;
    public String imgpath;
    public int free;

    public DubbingVideoData() {
    }

    /**
     * Reads the three strings first and then free as an int, mirroring writeToParcel; changing
     * only one side breaks every parcel.
     */
    protected DubbingVideoData(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.imgpath = in.readString();
        this.free = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.imgpath);
        dest.writeInt(this.free);
    }

    /**
     * Used by the framework to rebuild single objects and arrays when unparcelling.
     */
    public static final Creator<DubbingVideoData> CREATOR = new Creator<DubbingVideoData>() {
        @Override
        public DubbingVideoData createFromParcel(Parcel source) {
            return new DubbingVideoData(source);
        }

        @Override
        public DubbingVideoData[] newArray(int size) {
            return new DubbingVideoData[size];
        }
    };
}
