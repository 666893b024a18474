/*
 * Lets one screening area and its cities pass through an Android Parcel. writeToParcel writes the
 * name and then the typed city list, and the Parcel constructor reads them back in that same
 * order, with each city rebuilt by its own CREATOR.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An area of the mock-exam screening and its cities.
 */
public class AreaEntity implements Parcelable {

    public String name;
    public List<MockExamAreaEntity> citys;

    public AreaEntity() {
    }

    protected AreaEntity(Parcel in) {
        this.name = in.readString();
        // The city list must be read after the name and rebuilt with MockExamAreaEntity.CREATOR,
        // matching writeToParcel. A null list that was written comes back as null.
        this.citys = in.createTypedArrayList(MockExamAreaEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.citys);
    }

    public static final Creator<AreaEntity> CREATOR = new Creator<AreaEntity>() {
        @Override
        public AreaEntity createFromParcel(Parcel source) {
            return new AreaEntity(source);
        }

        @Override
        public AreaEntity[] newArray(int size) {
            return new AreaEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AreaEntity{" + "name='" + name + '\'' + ", citys=" + citys + '}';
    }
}
