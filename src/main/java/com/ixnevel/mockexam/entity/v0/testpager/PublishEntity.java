/*
 * Gson maps task_id and is_old into the two fields, and the parcel methods copy exactly those two
 * fields.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 布置（发布）模考任务的返回：任务id，以及该试卷是否已有未做完的旧任务（isOld 非0 时询问是否续答）。
 * The test paper screen gets it as a Parcelable extra.
 */
public class PublishEntity implements Parcelable {

    @SerializedName("task_id")
    public String taskId;
    @SerializedName("is_old")
    public int isOld;

    public PublishEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes, string then int; changing one order without
     * the other mixes up the fields.
     */
    protected PublishEntity(Parcel in) {
        this.taskId = in.readString();
        this.isOld = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.isOld);
    }

    /**
     * Parcel uses it to rebuild instances; newArray only sizes an empty array.
     */
    public static final Creator<PublishEntity> CREATOR = new Creator<PublishEntity>() {
        @Override
        public PublishEntity createFromParcel(Parcel source) {
            return new PublishEntity(source);
        }

        @Override
        public PublishEntity[] newArray(int size) {
            return new PublishEntity[size];
        }
    };
}
