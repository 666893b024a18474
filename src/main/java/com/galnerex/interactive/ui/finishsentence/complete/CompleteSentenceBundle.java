/*
 * Parcelable holder for a complete-sentence screen: title, picture URL, TaskGroupData options,
 * start index, count, state and tip. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. The entities list is not part of the parcel form.
 */
package com.galnerex.interactive.ui.finishsentence.complete;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

public class CompleteSentenceBundle implements Parcelable {

    public String title;
    public String picUrl;
    public List<TaskGroupData> options;
    public int state;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is title, picUrl, options, startIndex, count, state, tip. The constructor
        // reads in exactly this order, so any new field must be added at the same position in
        // both.
        dest.writeString(this.title);
        dest.writeString(this.picUrl);
        dest.writeTypedList(this.options);
        dest.writeInt(this.startIndex);
        dest.writeInt(this.count);
        dest.writeInt(this.state);
        dest.writeString(this.tip);
    }

    public static final Parcelable.Creator<CompleteSentenceBundle> CREATOR = new Parcelable.Creator<CompleteSentenceBundle>() {
        @Override
        public CompleteSentenceBundle createFromParcel(Parcel source) {
            return new CompleteSentenceBundle(source);
        }

        @Override
        public CompleteSentenceBundle[] newArray(int size) {
            return new CompleteSentenceBundle[size];
        }
    };

    public CompleteSentenceBundle() {
    }

    protected CompleteSentenceBundle(Parcel in) {
        this.title = in.readString();
        this.picUrl = in.readString();
        // createTypedArrayList rebuilds the options through TaskGroupData.CREATOR, matching
        // writeTypedList above.
        this.options = in.createTypedArrayList(TaskGroupData.CREATOR);
        this.startIndex = in.readInt();
        this.count = in.readInt();
        this.state = in.readInt();
        this.tip = in.readString();
    }

    /**
     * These fields are declared after the constructor but are still written and read as the fourth
     * and fifth values.
     */
    public int startIndex;
    public int count;

    /**
     * Never written to or read from the Parcel, so an instance rebuilt by CREATOR has this null.
     */
    public List<XSFinishSentenceEntity> entities;

    public String tip;
}
