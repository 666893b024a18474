package com.galnerex.task.ui.adapter.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

/**
 * A task that has not started yet, as a row of the not-started list: its name and its end time.
 * It travels to XSTaskNotStartedActivity in the intent's list, so it is Parcelable.
 */
public class TaskNotStartedData implements Parcelable {

    private String id;
    private String title;
    private String endTime;

    public TaskNotStartedData(XSUnFinishAppWorkListEntity.NoStartBean.DataBean dataBean) {
        this.id = dataBean.getId();
        this.title = dataBean.getAstring();
        this.endTime = dataBean.getEnd_date();
    }

    protected TaskNotStartedData(Parcel in) {
        id = in.readString();
        title = in.readString();
        endTime = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskNotStartedData> CREATOR = new Creator<TaskNotStartedData>() {
        @Override
        public TaskNotStartedData createFromParcel(Parcel in) {
            return new TaskNotStartedData(in);
        }

        @Override
        public TaskNotStartedData[] newArray(int size) {
            return new TaskNotStartedData[size];
        }
    };
}
