/*
 * Groups the answer home payload into one Parcelable: a paper, a task, its task details, a list of
 * question categories and an int isVip. Gson matches fields without @SerializedName to JSON keys
 * of the same name, such as task_info. CREATOR hands a Parcel to the protected constructor.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerHomeEntity implements Parcelable {

    public AnswerPaperEntity paper;
    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList through
     * AnswerQuestionsEntity.CREATOR; a null list is written as a count of -1 and reads back as
     * null.
     */
    public List<AnswerQuestionsEntity> category;
    @SerializedName("is_vip")
    public int isVip;
    public AnswerTaskEntity task;
    public AnswerTaskInfoEntity task_info;
    @Override
    public String toString() {
        return "AnswerHomeEntity{" +
                "paper=" + paper +
                ", task=" + task +
                ", category=" + category +
                ", isVip=" + isVip +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is paper, task_info, task, the category list, then isVip. The constructor below
        // reads in exactly this order, so any change must be made in both places.
        dest.writeParcelable(this.paper, flags);
        dest.writeParcelable(this.task_info, flags);
        dest.writeParcelable(this.task, flags);
        dest.writeTypedList(this.category);
        dest.writeInt(this.isVip);
    }

    public AnswerHomeEntity() {
    }

    protected AnswerHomeEntity(Parcel in) {
        this.paper = in.readParcelable(AnswerPaperEntity.class.getClassLoader());
        this.task_info = in.readParcelable(AnswerTaskInfoEntity.class.getClassLoader());
        this.task = in.readParcelable(AnswerTaskEntity.class.getClassLoader());
        this.category = in.createTypedArrayList(AnswerQuestionsEntity.CREATOR);
        this.isVip = in.readInt();
    }

    /**
     * CREATOR must stay a public static field with this name, since the platform finds it by
     * reflection when unparceling.
     */
    public static final Creator<AnswerHomeEntity> CREATOR = new Creator<AnswerHomeEntity>() {
        @Override
        public AnswerHomeEntity createFromParcel(Parcel source) {
            return new AnswerHomeEntity(source);
        }

        @Override
        public AnswerHomeEntity[] newArray(int size) {
            return new AnswerHomeEntity[size];
        }
    };
}
