/*
 * Holds a video chosen for dubbing: its key, title, duration, several source and saved file paths,
 * a result, a category, a homework-entry flag and its subtitle lines. All fifteen fields travel
 * through a Parcel, with the subtitles nested as VideoLetterEntity objects, so the read order in
 * the constructor and the write order in writeToParcel must stay identical.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoDubbingEntity implements Parcelable {

    public String videoKey;
    public String title;
    public String duration;
    public String orgPath;
    public String vocalremovePath;
    public String audioPath;
    public String imgpath;
    public String saveOrgPath;
    public String saveToDrySoundPath;
    public String saveComposePath;

    public String result;
    public String category;

    /**
     * 是否是作业入口
     */
    public boolean isHomeWork;
    /**
     * Declared after isHomeWork but parceled fourth, right after duration.
     */
    public String dubPath;
    /**
     * 字幕
     */
    public List<VideoLetterEntity> videoSubtitleList;


    public VideoDubbingEntity() {
    }

    protected VideoDubbingEntity(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        // The Parcel order, not the declaration order, is what must match writeToParcel.
        this.dubPath = in.readString();
        this.orgPath = in.readString();
        this.vocalremovePath = in.readString();
        this.audioPath = in.readString();
        this.imgpath = in.readString();
        // Each subtitle is rebuilt with VideoLetterEntity.CREATOR, so VideoLetterEntity's Parcel
        // form is nested inside this one; a null list reads back as null.
        this.videoSubtitleList = in.createTypedArrayList(VideoLetterEntity.CREATOR);
        this.saveOrgPath = in.readString();
        this.saveToDrySoundPath = in.readString();
        this.saveComposePath = in.readString();
        this.result = in.readString();
        this.category = in.readString();
        // One byte per boolean, and any non-zero byte reads as true.
        this.isHomeWork = in.readByte() != 0;
    }

    public static final Creator<VideoDubbingEntity> CREATOR = new Creator<VideoDubbingEntity>() {
        @Override
        public VideoDubbingEntity createFromParcel(Parcel source) {
            return new VideoDubbingEntity(source);
        }

        @Override
        public VideoDubbingEntity[] newArray(int size) {
            return new VideoDubbingEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.dubPath);
        dest.writeString(this.orgPath);
        dest.writeString(this.vocalremovePath);
        dest.writeString(this.audioPath);
        dest.writeString(this.imgpath);
        // Each subtitle is flattened by VideoLetterEntity.writeToParcel, in list order.
        dest.writeTypedList(this.videoSubtitleList);
        dest.writeString(this.saveOrgPath);
        dest.writeString(this.saveToDrySoundPath);
        dest.writeString(this.saveComposePath);
        dest.writeString(this.result);
        dest.writeString(this.category);
        dest.writeByte((byte) (this.isHomeWork ? 1 : 0));
    }

    /**
     * The string leaves out dubPath, result, category and isHomeWork.
     */
    @Override
    public String toString() {
        return "VideoDubbingEntity{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", orgPath='" + orgPath + '\'' +
                ", vocalremovePath='" + vocalremovePath + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", videoSubtitleList=" + videoSubtitleList +
                ", saveOrgPath='" + saveOrgPath + '\'' +
                ", saveToDrySoundPath='" + saveToDrySoundPath + '\'' +
                ", saveComposePath='" + saveComposePath + '\'' +
                '}';
    }
}
