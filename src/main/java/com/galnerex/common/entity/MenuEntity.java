package com.galnerex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state the answer menu page gets from an answering page (through IntentUtils as JSON).
 */
public class MenuEntity implements Parcelable {
    /** Items JSON of the question. */
    public String json;
    /** Index of the chosen child question. */
    public int index;
    public String workId;
    public String courseId;
    /** Question type code of an answering screen, e.g. "181" (the menu's presenter reads it). */
    public String questionType;
    /** The same code as the open-question screen stores it, e.g. "200". */
    public String category;

    public MenuEntity() {
    }

    /**
     * A menu entry pointing at one child question.
     */
    public static MenuEntity create(int index) {
        MenuEntity entity = new MenuEntity();
        entity.index = index;
        return entity;
    }

    /**
     * A menu entry carrying the question's items JSON.
     */
    public static MenuEntity create(String json) {
        MenuEntity entity = new MenuEntity();
        entity.json = json;
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.json);
        dest.writeInt(this.index);
        dest.writeString(this.workId);
        dest.writeString(this.courseId);
        dest.writeString(this.questionType);
        dest.writeString(this.category);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected MenuEntity(Parcel in) {
        this.json = in.readString();
        this.index = in.readInt();
        this.workId = in.readString();
        this.courseId = in.readString();
        this.questionType = in.readString();
        this.category = in.readString();
    }

    public static final Creator<MenuEntity> CREATOR = new Creator<MenuEntity>() {
        @Override
        public MenuEntity createFromParcel(Parcel source) {
            return new MenuEntity(source);
        }

        @Override
        public MenuEntity[] newArray(int size) {
            return new MenuEntity[size];
        }
    };
}
