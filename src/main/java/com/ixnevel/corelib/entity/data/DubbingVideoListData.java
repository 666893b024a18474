/*
 * Holds one page of dubbing videos as Gson fills it from "name_page", "no_data" and "video_list",
 * and passes it through a Parcel as two strings followed by a typed list.
 */
package com.ixnevel.corelib.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DubbingVideoListData implements Parcelable {

    @SerializedName("name_page")
    public String nextPage;
    @SerializedName("no_data")
    public String noData;
    @SerializedName("video_list")
    public List<DubbingVideoData> videoList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextPage);
        dest.writeString(this.noData);
        // Each element is flattened through its own writeToParcel and rebuilt with
        // DubbingVideoData.CREATOR; a null list reads back as null.
        dest.writeTypedList(this.videoList);
    }

    public DubbingVideoListData() {
    }

    protected DubbingVideoListData(Parcel in) {
        this.nextPage = in.readString();
        this.noData = in.readString();
        this.videoList = in.createTypedArrayList(DubbingVideoData.CREATOR);
    }

    public static final Creator<DubbingVideoListData> CREATOR = new Creator<DubbingVideoListData>() {
        @Override
        public DubbingVideoListData createFromParcel(Parcel source) {
            return new DubbingVideoListData(source);
        }

        @Override
        public DubbingVideoListData[] newArray(int size) {
            return new DubbingVideoListData[size];
        }
    };

    /**
     * Static, so one value is shared by all instances, and it is not written to the Parcel.
     */
    public static long start = 0L;

    @Override
    public String toString() {
        return "PeiYinVideoListData{" +
                "nextPage='" + nextPage + '\'' +
                ", noData='" + noData + '\'' +
                ", videoList=" + videoList +
                '}';
    }

}
