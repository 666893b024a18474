/*
 * Carries a composition task's ids and labels as five strings and makes them Parcelable, so they
 * can travel in an Intent. createEntity fills all five at once. The Parcel constructor and
 * writeToParcel must keep the same field order, because parcels are read back by position, not by
 * name.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The composition task a student works on: the result it is answered into, its title, category,
 * content and composition ids. Passed between the composition screens in their intents.
 */
public class CompositionWorkDataEntity implements Parcelable {

    public String resultId;
    public String title;
    public String category;
    public String contentId;
    public String compositionId;

    /**
     * Empty constructor, used by createEntity and by code that fills the public fields one by one.
     */
    public CompositionWorkDataEntity() {
    }

    public static CompositionWorkDataEntity createEntity(String resultId, String title, String category,
                                                         String contentId, String compositionId) {
        CompositionWorkDataEntity entity = new CompositionWorkDataEntity();
        entity.resultId = resultId;
        entity.title = title;
        entity.category = category;
        entity.contentId = contentId;
        entity.compositionId = compositionId;
        return entity;
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; swapping two lines would silently
     * put, for example, the title into category.
     */
    protected CompositionWorkDataEntity(Parcel in) {
        this.resultId = in.readString();
        this.title = in.readString();
        this.category = in.readString();
        this.contentId = in.readString();
        this.compositionId = in.readString();
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.resultId);
        dest.writeString(this.title);
        dest.writeString(this.category);
        dest.writeString(this.contentId);
        dest.writeString(this.compositionId);
    }

    /**
     * The framework looks this field up by this exact name when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<CompositionWorkDataEntity> CREATOR = new Creator<CompositionWorkDataEntity>() {
        @Override
        public CompositionWorkDataEntity createFromParcel(Parcel source) {
            return new CompositionWorkDataEntity(source);
        }

        @Override
        public CompositionWorkDataEntity[] newArray(int size) {
            return new CompositionWorkDataEntity[size];
        }
    };
}
