/*
 * Moves the whole screening dictionary through a Parcel. The area list is written as typed
 * objects, each AreaEntity writing its name and then its cities. The Parcel constructor rebuilds
 * that nested tree through the AreaEntity CREATOR.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Everything the mock-exam screening offers: the areas with their cities.
 */
public class DicConditionEntity implements Parcelable {

    public List<AreaEntity> area;

    public DicConditionEntity() {
    }

    protected DicConditionEntity(Parcel in) {
        // Each area is rebuilt by AreaEntity.CREATOR, which rebuilds its own cities in turn. The
        // nesting therefore has to match what writeToParcel wrote.
        this.area = in.createTypedArrayList(AreaEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.area);
    }

    public static final Creator<DicConditionEntity> CREATOR = new Creator<DicConditionEntity>() {
        @Override
        public DicConditionEntity createFromParcel(Parcel source) {
            return new DicConditionEntity(source);
        }

        @Override
        public DicConditionEntity[] newArray(int size) {
            return new DicConditionEntity[size];
        }
    };

    @Override
    public String toString() {
        return "DicConditionEntity{" + "area=" + area + '}';
    }
}
