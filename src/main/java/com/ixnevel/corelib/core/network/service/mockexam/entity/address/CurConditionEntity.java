/*
 * Packs the chosen city ids into a Parcel and back, so the screening choice survives being handed
 * between Android components. The one list field is written with writeStringList and restored by
 * the Parcel constructor through CREATOR.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The student's current mock-exam screening: the ids of the chosen cities.
 */
public class CurConditionEntity implements Parcelable {

    public List<String> area;

    public CurConditionEntity() {
    }

    protected CurConditionEntity(Parcel in) {
        // createStringArrayList pairs with writeStringList. A list that was null when written
        // reads back as null, not as an empty list.
        this.area = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.area);
    }

    public static final Creator<CurConditionEntity> CREATOR = new Creator<CurConditionEntity>() {
        @Override
        public CurConditionEntity createFromParcel(Parcel source) {
            return new CurConditionEntity(source);
        }

        @Override
        public CurConditionEntity[] newArray(int size) {
            return new CurConditionEntity[size];
        }
    };

    @Override
    public String toString() {
        return "CurConditionEntity{" + "area=" + area + '}';
    }
}
