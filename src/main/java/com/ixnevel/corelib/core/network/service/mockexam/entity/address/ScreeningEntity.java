/*
 * Carries a screening response that Gson decodes from the keys cur_condition, dic_condition and
 * has_unfinished, and lets it pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor share a fixed layout of two nested parcelables followed by one int, and
 * CREATOR rebuilds an instance through that constructor.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScreeningEntity implements Parcelable {

    @SerializedName("cur_condition")
    public CurConditionEntity curCondition;
    @SerializedName("dic_condition")
    public DicConditionEntity dicCondition;
    @SerializedName("has_unfinished")
    public int hasUnfinished;


    @Override
    public String toString() {
        return "ScreeningEntity{" +
                "curCondition=" + curCondition +
                ", dicCondition=" + dicCondition +
                ", hasUnfinished=" + hasUnfinished +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the nested object's class, so a null condition survives the
        // round trip and reads back as null.
        dest.writeParcelable(this.curCondition, flags);
        dest.writeParcelable(this.dicCondition, flags);
        dest.writeInt(this.hasUnfinished);
    }

    public ScreeningEntity() {
    }

    protected ScreeningEntity(Parcel in) {
        // Each nested read is given its own type's class loader so the platform can locate that
        // class's CREATOR.
        this.curCondition = in.readParcelable(CurConditionEntity.class.getClassLoader());
        this.dicCondition = in.readParcelable(DicConditionEntity.class.getClassLoader());
        this.hasUnfinished = in.readInt();
    }

    public static final Creator<ScreeningEntity> CREATOR = new Creator<ScreeningEntity>() {
        @Override
        public ScreeningEntity createFromParcel(Parcel source) {
            return new ScreeningEntity(source);
        }

        @Override
        public ScreeningEntity[] newArray(int size) {
            return new ScreeningEntity[size];
        }
    };
}
