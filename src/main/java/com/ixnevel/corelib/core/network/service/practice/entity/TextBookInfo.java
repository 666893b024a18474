/*
 * Holds a textbook's ids, version name, content name and study period as six strings and flattens
 * them into an Android Parcel so the object can travel between components. The protected Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them, and CREATOR
 * hands that constructor to the Parcelable machinery.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The textbook the student uses: its version, book and study period. Passed to the textbook
 * chooser in its intent.
 */
public class TextBookInfo implements Parcelable {

    private String id;
    private String book_id;
    private String version_id;
    private String version_name;
    private String content_name;
    private String period;

    /**
     * Leaves every field null; the class has no setters, so only the Parcel constructor assigns
     * fields here.
     */
    public TextBookInfo() {
    }

    public String getId() {
        return id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getContent_name() {
        return content_name;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Adding a field means adding its readString here and its writeString in writeToParcel at the
     * same position, or every later field shifts; a null written by writeString reads back as
     * null.
     */
    protected TextBookInfo(Parcel in) {
        this.id = in.readString();
        this.book_id = in.readString();
        this.version_id = in.readString();
        this.version_name = in.readString();
        this.content_name = in.readString();
        this.period = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.id);
        dest.writeString(this.book_id);
        dest.writeString(this.version_id);
        dest.writeString(this.version_name);
        dest.writeString(this.content_name);
        dest.writeString(this.period);
    }

    public static final Creator<TextBookInfo> CREATOR = new Creator<TextBookInfo>() {
        @Override
        public TextBookInfo createFromParcel(Parcel source) {
            return new TextBookInfo(source);
        }

        @Override
        public TextBookInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel reader then fills.
            return new TextBookInfo[size];
        }
    };
}
