/*
 * Models one exam paper from the mock exam service, with score, timing, size, VIP and result
 * values, and can be built straight from a JSON string or moved across components as a Parcelable.
 * Gson fills the public fields through their @SerializedName keys and fills memo and the private
 * result_id, completed and redo fields by their names. The int fields scoreStatus, completed and
 * redo are read through helpers that treat only the value 1 as true.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AnswerPaperEntity implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("aname")
    public String aname;
    /**
     * myScore is text while totalScore is a double, so the two are parceled with different write
     * calls and cannot be compared without parsing myScore.
     */
    @SerializedName("my_score")
    public String myScore;
    @SerializedName("total_time")
    public long totalTime;
    @SerializedName("total_score")
    public double totalScore;
    @SerializedName("category")
    public int category;
    @SerializedName("now_time")
    public String nowTime;
    @SerializedName("total_question")
    public int totalQuestion;
    @SerializedName("score_status")
    public int scoreStatus;
    @SerializedName("vip_need")
    public int vipNeed;
    public String memo;
    private int result_id;
    private int completed;
    private int redo;

    /**
     * Creates a fresh Gson on each call and maps the whole JSON object onto a new instance; a null
     * string gives null and malformed JSON throws JsonSyntaxException.
     */
    public static AnswerPaperEntity objectFromData(String str) {
        return new Gson().fromJson(str, AnswerPaperEntity.class);
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    /**
     * True only for a status of exactly 1; 0, 2 or a negative value all give false.
     */
    public boolean hasScore() {
        return scoreStatus == 1;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, aname, myScore, totalTime, totalScore, category, nowTime,
        // totalQuestion, vipNeed, scoreStatus, memo, result_id, completed, redo. A Parcel carries
        // no field names, so the constructor must read the same types in the same order.
        dest.writeString(this.id);
        dest.writeString(this.aname);
        dest.writeString(this.myScore);
        dest.writeLong(this.totalTime);
        dest.writeDouble(this.totalScore);
        dest.writeInt(this.category);
        dest.writeString(this.nowTime);
        dest.writeInt(this.totalQuestion);
        dest.writeInt(this.vipNeed);
        dest.writeInt(this.scoreStatus);
        dest.writeString(this.memo);
        dest.writeInt(this.result_id);
        dest.writeInt(this.completed);
        dest.writeInt(this.redo);
    }

    public AnswerPaperEntity() {
    }

    protected AnswerPaperEntity(Parcel in) {
        this.id = in.readString();
        this.aname = in.readString();
        this.myScore = in.readString();
        // totalTime takes 8 bytes as a long and totalScore 8 as a double; reading either one with
        // readInt would consume only 4 bytes and misalign every value after it.
        this.totalTime = in.readLong();
        this.totalScore = in.readDouble();
        this.category = in.readInt();
        this.nowTime = in.readString();
        this.totalQuestion = in.readInt();
        this.vipNeed = in.readInt();
        this.scoreStatus = in.readInt();
        this.memo = in.readString();
        this.result_id = in.readInt();
        this.completed = in.readInt();
        this.redo = in.readInt();
    }

    public static final Creator<AnswerPaperEntity> CREATOR = new Creator<AnswerPaperEntity>() {
        @Override
        public AnswerPaperEntity createFromParcel(Parcel source) {
            return new AnswerPaperEntity(source);
        }

        @Override
        public AnswerPaperEntity[] newArray(int size) {
            return new AnswerPaperEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswerPaperEntity{" +
                "id='" + id + '\'' +
                ", aname='" + aname + '\'' +
                ", myScore=" + myScore +
                ", totalTime=" + totalTime +
                ", totalScore=" + totalScore +
                ", category=" + category +
                ", nowTime='" + nowTime + '\'' +
                ", totalQuestion=" + totalQuestion +
                ", vipNeed=" + vipNeed +
                '}';
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getResult_id() {
        return result_id;
    }

    public void setResult_id(int result_id) {
        this.result_id = result_id;
    }

    public int getCompleted() {
        return completed;
    }

    /**
     * Like hasScore, only a completed value of exactly 1 counts; getCompleted returns the raw int
     * for every other state.
     */
    public boolean isCompleted() {
        return completed == 1;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getRedo() {
        return redo;
    }

    public void setRedo(int redo) {
        this.redo = redo;
    }

    /**
     * Returns true only when redo equals 1; setRedo accepts any int, so a value such as 2 makes
     * this false.
     */
    public boolean canRedo() {
        return redo == 1;
    }

}
