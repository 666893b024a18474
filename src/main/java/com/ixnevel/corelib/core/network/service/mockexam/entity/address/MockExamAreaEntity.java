/*
 * Lets a city and its client-side selection flag travel through a Parcel. writeToParcel writes id,
 * name and flag in that order, and the Parcel constructor reads them back the same way, so a
 * chosen city stays chosen.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of the mock-exam screening. isSelect marks the cities the student has chosen; it is set
 * on the client, never by the server.
 */
public class MockExamAreaEntity implements Parcelable {

    public String id;
    public String name;
    public boolean isSelect;

    public MockExamAreaEntity() {
    }

    protected MockExamAreaEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // The flag travels as one byte: true is written as 1 and false as 0. Any non-zero byte
        // reads back as true.
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. A new field goes in at the same place in
        // both.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public static final Creator<MockExamAreaEntity> CREATOR = new Creator<MockExamAreaEntity>() {
        @Override
        public MockExamAreaEntity createFromParcel(Parcel source) {
            return new MockExamAreaEntity(source);
        }

        @Override
        public MockExamAreaEntity[] newArray(int size) {
            return new MockExamAreaEntity[size];
        }
    };

    @Override
    public String toString() {
        return "MockExamAreaEntity{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", isSelect=" + isSelect + '}';
    }
}
