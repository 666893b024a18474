/*
 * Carries one dubbing video result between Android components as a Parcelable. The fields are
 * public and callers fill them in directly. writeToParcel writes each field in a fixed order, and
 * the Parcel constructor reads them back in exactly that order; CREATOR calls that constructor
 * when a Parcel is unpacked. The two lists travel as typed lists whose elements are rebuilt by the
 * CREATOR of SubtitleEntity and of SentenceEntity.
 */
package com.galnerex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.galnerex.core.entity.SubtitleEntity;
import java.util.List;

/**
 * A dubbing video result: the video, its dubbing files (remote and cached), subtitles and scored
 * sentences.
 */
public class ResultEntity implements Parcelable {
    public String videoId;
    public String userId;
    public String dubbingId;
    public String videoKey;
    public String title;
    public String duration;
    public String imgPath;
    /** Url of the original video. */
    public String orgPath;
    public String audioPath;
    public String videoPath;
    public String recordPath;
    public String dubbingFileUrl;
    public String drySoundUrl;
    public String orgVideoUrl;
    public String localVideoPath;
    public String localExercisePath;
    public String orgVideoLocalPath;
    public String exerciseLocalPath;
    /** True once the video info is filled in. */
    public boolean ready;
    public boolean hideSendAudio;
    /** 1 when the video may be used without VIP. */
    public int free;
    public int freeFlag;
    public List<SubtitleEntity> subtitles;
    public List<SentenceEntity> sentenceList;

    public ResultEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.userId);
        dest.writeString(this.dubbingId);
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.imgPath);
        dest.writeString(this.orgPath);
        dest.writeString(this.audioPath);
        dest.writeString(this.videoPath);
        dest.writeString(this.recordPath);
        dest.writeString(this.dubbingFileUrl);
        dest.writeString(this.drySoundUrl);
        dest.writeString(this.orgVideoUrl);
        dest.writeString(this.localVideoPath);
        dest.writeString(this.localExercisePath);
        dest.writeString(this.orgVideoLocalPath);
        dest.writeString(this.exerciseLocalPath);
        // Each boolean takes one byte, 1 or 0; the reader tests for nonzero, so any nonzero byte
        // comes back as true.
        dest.writeByte(this.ready ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideSendAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.free);
        dest.writeInt(this.freeFlag);
        // writeTypedList writes a length marker first, so a null list comes back as null and an
        // empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.subtitles);
        dest.writeTypedList(this.sentenceList);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected ResultEntity(Parcel in) {
        // The read order must match the write order field by field; a field added to one side at a
        // different position shifts every later read onto the wrong value.
        this.videoId = in.readString();
        this.userId = in.readString();
        this.dubbingId = in.readString();
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        this.imgPath = in.readString();
        this.orgPath = in.readString();
        this.audioPath = in.readString();
        this.videoPath = in.readString();
        this.recordPath = in.readString();
        this.dubbingFileUrl = in.readString();
        this.drySoundUrl = in.readString();
        this.orgVideoUrl = in.readString();
        this.localVideoPath = in.readString();
        this.localExercisePath = in.readString();
        this.orgVideoLocalPath = in.readString();
        this.exerciseLocalPath = in.readString();
        this.ready = in.readByte() != 0;
        this.hideSendAudio = in.readByte() != 0;
        this.free = in.readInt();
        this.freeFlag = in.readInt();
        // createTypedArrayList rebuilds each element through the given CREATOR, so the element
        // types must match what writeTypedList wrote for each list.
        this.subtitles = in.createTypedArrayList(SubtitleEntity.CREATOR);
        this.sentenceList = in.createTypedArrayList(SentenceEntity.CREATOR);
    }

    /**
     * Android finds this static field by the name CREATOR when it unpacks the object, so it must
     * keep that name.
     */
    public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
        @Override
        public ResultEntity createFromParcel(Parcel source) {
            return new ResultEntity(source);
        }

        @Override
        public ResultEntity[] newArray(int size) {
            // The array holds only nulls; the caller fills the slots.
            return new ResultEntity[size];
        }
    };
}
