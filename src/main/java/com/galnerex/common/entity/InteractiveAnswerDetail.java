package com.galnerex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an answering page needs to start: the task or lesson ids, the category, the question
 * content and the answers given so far. Stored through IntentUtils as JSON or sent as a Parcelable.
 */
public class InteractiveAnswerDetail implements Parcelable {
    /** Id the answering pages submit under; the factories set it to the task or lesson id. */
    public String workId;
    public String taskId;
    public String resultId;
    public String recordId;
    public String taskName;
    public String taskType;
    public String taskCode;
    /** Title shown in the toolbar. */
    public String title;
    public String lessonId;
    public String unitId;
    /** Question category (1 words, 2 sentences, 3 text, 4 dialogue, 20 dictation ...). */
    public int category;
    public int type;
    public int questionType;
    public String courseId;
    public String folderName;
    public String answerCacheKey;
    public String picUrl;
    public String entryUrl;
    public String pianImage;
    /** Index of the paragraph (pian) being answered. */
    public int pianIndex;
    public int itemCount;
    public int progress;
    public boolean reviewMode;
    public boolean saveAnswers;
    /** Question content as JSON. The factories put the same text into content, questionJson, rolePlayJson
     * and dataJson, the names the different answering pages read it by. */
    public String contentJson;
    public String content;
    public String questionJson;
    public String rolePlayJson;
    public String dataJson;
    /** Answers so far as a JSON array. The factories put the same text into answeredContent and
     * answersJson. */
    public String answerJson;
    public String answeredContent;
    public String answersJson;
    public String extraInfo;
    public String extraData;
    public String extraValue;
    /** Error text reported with an action. */
    public String errContent;

    public InteractiveAnswerDetail() {
    }

    /**
     * Puts the content and the answers under every name the answering pages read them by.
     */
    private void fill(String contentJson, String answerJson) {
        this.contentJson = contentJson;
        this.content = contentJson;
        this.questionJson = contentJson;
        this.rolePlayJson = contentJson;
        this.dataJson = contentJson;
        this.answerJson = answerJson;
        this.answeredContent = answerJson;
        this.answersJson = answerJson;
        this.answerCacheKey = answerJson;
    }

    private void identify(String id) {
        this.workId = id;
        this.taskId = id;
        this.resultId = id;
    }

    /**
     * A detail for a work id and category with its content and the answers given so far.
     */
    public static InteractiveAnswerDetail create(String workId, int category, String title,
                                                 String contentJson, String answerJson) {
        InteractiveAnswerDetail detail = new InteractiveAnswerDetail();
        detail.identify(workId);
        detail.category = category;
        detail.title = title;
        detail.fill(contentJson, answerJson);
        return detail;
    }

    /**
     * A record already submitted, opened by its record id; reviewMode opens it read only.
     */
    public static InteractiveAnswerDetail create(String recordId, int category, boolean reviewMode) {
        InteractiveAnswerDetail detail = new InteractiveAnswerDetail();
        detail.identify(recordId);
        detail.recordId = recordId;
        detail.category = category;
        detail.reviewMode = reviewMode;
        return detail;
    }

    /**
     * A text item of a task that is still being answered.
     */
    public static InteractiveAnswerDetail createForText(String taskId, int category, String name,
                                                        String contentJson, String answerJson) {
        InteractiveAnswerDetail detail = new InteractiveAnswerDetail();
        detail.identify(taskId);
        detail.category = category;
        detail.questionType = category;
        detail.title = name;
        detail.fill(contentJson, answerJson);
        return detail;
    }

    /**
     * A task item already finished; it opens in review mode.
     */
    public static InteractiveAnswerDetail createCompleted(String taskId, int category, String name,
                                                          String contentJson, String answerJson) {
        InteractiveAnswerDetail detail = createForText(taskId, category, name, contentJson, answerJson);
        detail.reviewMode = true;
        return detail;
    }

    /**
     * A task item with the task's title.
     */
    public static InteractiveAnswerDetail createForTask(String taskName, String taskId, int category,
                                                        String name, String contentJson,
                                                        String answerJson) {
        InteractiveAnswerDetail detail = createForText(taskId, category, name, contentJson, answerJson);
        detail.taskName = taskName;
        return detail;
    }

    /**
     * A lesson item of a textbook unit (practice). It has no answers yet; the lesson id stands in
     * for the work id.
     */
    public static InteractiveAnswerDetail createForLesson(String lessonId, String unitId, int category,
                                                          String fullName, String name,
                                                          String contentJson) {
        InteractiveAnswerDetail detail = new InteractiveAnswerDetail();
        detail.identify(lessonId);
        detail.lessonId = lessonId;
        detail.unitId = unitId;
        detail.category = category;
        // the practice list picks the screen by type: for a lesson it is the category
        detail.type = category;
        detail.taskName = fullName;
        detail.title = name;
        detail.fill(contentJson, "");
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.workId);
        dest.writeString(this.taskId);
        dest.writeString(this.resultId);
        dest.writeString(this.recordId);
        dest.writeString(this.taskName);
        dest.writeString(this.taskType);
        dest.writeString(this.taskCode);
        dest.writeString(this.title);
        dest.writeString(this.lessonId);
        dest.writeString(this.unitId);
        dest.writeInt(this.category);
        dest.writeInt(this.type);
        dest.writeInt(this.questionType);
        dest.writeString(this.courseId);
        dest.writeString(this.folderName);
        dest.writeString(this.answerCacheKey);
        dest.writeString(this.picUrl);
        dest.writeString(this.entryUrl);
        dest.writeString(this.pianImage);
        dest.writeInt(this.pianIndex);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.progress);
        dest.writeByte(this.reviewMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.saveAnswers ? (byte) 1 : (byte) 0);
        dest.writeString(this.contentJson);
        dest.writeString(this.content);
        dest.writeString(this.questionJson);
        dest.writeString(this.rolePlayJson);
        dest.writeString(this.dataJson);
        dest.writeString(this.answerJson);
        dest.writeString(this.answeredContent);
        dest.writeString(this.answersJson);
        dest.writeString(this.extraInfo);
        dest.writeString(this.extraData);
        dest.writeString(this.extraValue);
        dest.writeString(this.errContent);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected InteractiveAnswerDetail(Parcel in) {
        this.workId = in.readString();
        this.taskId = in.readString();
        this.resultId = in.readString();
        this.recordId = in.readString();
        this.taskName = in.readString();
        this.taskType = in.readString();
        this.taskCode = in.readString();
        this.title = in.readString();
        this.lessonId = in.readString();
        this.unitId = in.readString();
        this.category = in.readInt();
        this.type = in.readInt();
        this.questionType = in.readInt();
        this.courseId = in.readString();
        this.folderName = in.readString();
        this.answerCacheKey = in.readString();
        this.picUrl = in.readString();
        this.entryUrl = in.readString();
        this.pianImage = in.readString();
        this.pianIndex = in.readInt();
        this.itemCount = in.readInt();
        this.progress = in.readInt();
        this.reviewMode = in.readByte() != 0;
        this.saveAnswers = in.readByte() != 0;
        this.contentJson = in.readString();
        this.content = in.readString();
        this.questionJson = in.readString();
        this.rolePlayJson = in.readString();
        this.dataJson = in.readString();
        this.answerJson = in.readString();
        this.answeredContent = in.readString();
        this.answersJson = in.readString();
        this.extraInfo = in.readString();
        this.extraData = in.readString();
        this.extraValue = in.readString();
        this.errContent = in.readString();
    }

    public static final Creator<InteractiveAnswerDetail> CREATOR = new Creator<InteractiveAnswerDetail>() {
        @Override
        public InteractiveAnswerDetail createFromParcel(Parcel source) {
            return new InteractiveAnswerDetail(source);
        }

        @Override
        public InteractiveAnswerDetail[] newArray(int size) {
            return new InteractiveAnswerDetail[size];
        }
    };
}
