/*
 * Holds the three URLs of an app's nested url block, mapped by Gson from the keys "m", "api" and
 * "api2", and flattens them to a Parcel as three strings.
 */
package com.ixnevel.corelib.entity.baseinfov2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppInfoUrlEntity implements Parcelable {
    @SerializedName("m")
    public String h5Url;//h5地址

    @SerializedName("api")
    public String apiV1;//V1版本地址

    @SerializedName("api2")
    public String apiV2;//V2版本地址

    public AppInfoUrlEntity() {

    }

    /**
     * Reads h5Url, apiV1 and apiV2 in the same order writeToParcel writes them; a null string
     * round-trips as null.
     */
    protected AppInfoUrlEntity(Parcel in) {
        h5Url = in.readString();
        apiV1 = in.readString();
        apiV2 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(h5Url);
        dest.writeString(apiV1);
        dest.writeString(apiV2);
    }

    public static final Parcelable.Creator<AppInfoUrlEntity> CREATOR = new Parcelable.Creator<AppInfoUrlEntity>() {
        @Override
        public AppInfoUrlEntity createFromParcel(Parcel in) {
            return new AppInfoUrlEntity(in);
        }
        @Override
        public AppInfoUrlEntity[]  newArray(int size) {
            return new AppInfoUrlEntity[size];
        }
    };
}
