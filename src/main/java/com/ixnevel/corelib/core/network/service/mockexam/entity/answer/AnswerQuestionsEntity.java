/*
 * Describes one question category of an answer sheet, with its name, score, question count, total
 * and completion value, decoded by Gson and passed as a Parcelable. AnswerHomeEntity keeps a list
 * of these and rebuilds it through this class's CREATOR.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnswerQuestionsEntity implements Parcelable {

    @SerializedName("category")
    public String category;
    @SerializedName("name")
    public String name;
    /**
     * score and totalScore are strings while quantity and completed are ints, and each one is
     * parceled with the matching writeString or writeInt call.
     */
    @SerializedName("score")
    public String score;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("total_score")
    public String totalScore;
    @SerializedName("completed")
    public int completed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.name);
        dest.writeString(this.score);
        dest.writeInt(this.quantity);
        dest.writeString(this.totalScore);
        dest.writeInt(this.completed);
    }

    public AnswerQuestionsEntity() {
    }

    /**
     * Reads the six values in the order writeToParcel wrote them; since four of them are strings,
     * moving one string write would swap text between fields without any error.
     */
    protected AnswerQuestionsEntity(Parcel in) {
        this.category = in.readString();
        this.name = in.readString();
        this.score = in.readString();
        this.quantity = in.readInt();
        this.totalScore = in.readString();
        this.completed = in.readInt();
    }

    public static final Creator<AnswerQuestionsEntity> CREATOR = new Creator<AnswerQuestionsEntity>() {
        @Override
        public AnswerQuestionsEntity createFromParcel(Parcel source) {
            return new AnswerQuestionsEntity(source);
        }

        @Override
        public AnswerQuestionsEntity[] newArray(int size) {
            return new AnswerQuestionsEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswerQuestionsEntity{" +
                "category='" + category + '\'' +
                ", name='" + name + '\'' +
                ", score=" + score +
                ", quantity=" + quantity +
                ", totalScore=" + totalScore +
                ", completed=" + completed +
                '}';
    }

}
