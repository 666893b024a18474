package com.galnerex.task.ui.adapter.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Date label row of the not-started list. It travels to XSTaskNotStartedActivity in the intent's
 * list, so it is Parcelable.
 */
public class TaskTimeLabel implements Parcelable {

    /**
     * The date the tasks below it open on, as the server sends it.
     */
    public String label;

    public TaskTimeLabel(String label) {
        this.label = label;
    }

    protected TaskTimeLabel(Parcel in) {
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskTimeLabel> CREATOR = new Creator<TaskTimeLabel>() {
        @Override
        public TaskTimeLabel createFromParcel(Parcel in) {
            return new TaskTimeLabel(in);
        }

        @Override
        public TaskTimeLabel[] newArray(int size) {
            return new TaskTimeLabel[size];
        }
    };
}
