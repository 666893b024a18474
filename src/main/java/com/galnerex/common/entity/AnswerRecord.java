package com.galnerex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Answers of one task item, handed between the answering pages, the preview pages and the reports
 * (through IntentUtils as JSON, or as a Parcelable extra). Gson fills the public fields.
 */
@JsonAdapter(AnswerRecord.Aliases.class)
public class AnswerRecord implements Parcelable {
    /** Result id of the task the answers belong to. */
    public String taskId;
    /** Result id, the same id as taskId for a record built by create. */
    public String resultId;
    /** Id the practice pages submit under; create sets it to the task id. */
    public String workId;
    public String recordId;
    public String taskName;
    public String taskType;
    /** Question category (1 words, 2 sentences, 3 text, 4 dialogue, 20 dictation ...). */
    public int category;
    public int categoryId;
    /** Answers as a JSON array. */
    public String answerJson;
    /** Answers as a JSON array, as the item parsers read them; create fills it with answerJson. */
    public String answerInfo;
    /** Lesson answers as a JSON array, as the lesson report sends them. */
    public String answer;
    /** Answers collected in one session, as a JSON array. */
    public String answersJson;
    /** Question content (the task detail resource) as JSON. */
    public String contentJson;
    /** Question content as the item parsers read it; create fills it with contentJson. */
    public String dataJson;
    public String content;
    public String questionJson;
    public String rolePlayJson;
    public String extraInfo;
    public String extraData;
    public String extraValue;
    public String startDate;
    public String analyticsDate;
    public String lessonId;
    public String lessonsId;
    public String unitId;
    public String practiceId;
    public String aname;

    public AnswerRecord() {
    }

    /**
     * A record for the preview pages of a task item. The answers go into both answerJson and
     * answerInfo and the content into both contentJson and dataJson, because the presenters read
     * the one name and the item parsers the other; the id goes into taskId, resultId and workId.
     */
    public static AnswerRecord create(String title, String taskId, int category, String contentJson,
                                      String answerJson) {
        AnswerRecord record = new AnswerRecord();
        record.taskName = title;
        record.taskId = taskId;
        record.resultId = taskId;
        record.workId = taskId;
        record.category = category;
        record.categoryId = category;
        record.answerJson = answerJson;
        record.answerInfo = answerJson;
        record.contentJson = contentJson;
        record.dataJson = contentJson;
        return record;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.resultId);
        dest.writeString(this.workId);
        dest.writeString(this.recordId);
        dest.writeString(this.taskName);
        dest.writeString(this.taskType);
        dest.writeInt(this.category);
        dest.writeInt(this.categoryId);
        dest.writeString(this.answerJson);
        dest.writeString(this.answerInfo);
        dest.writeString(this.answer);
        dest.writeString(this.answersJson);
        dest.writeString(this.contentJson);
        dest.writeString(this.dataJson);
        dest.writeString(this.content);
        dest.writeString(this.questionJson);
        dest.writeString(this.rolePlayJson);
        dest.writeString(this.extraInfo);
        dest.writeString(this.extraData);
        dest.writeString(this.extraValue);
        dest.writeString(this.startDate);
        dest.writeString(this.analyticsDate);
        dest.writeString(this.lessonId);
        dest.writeString(this.lessonsId);
        dest.writeString(this.unitId);
        dest.writeString(this.practiceId);
        dest.writeString(this.aname);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected AnswerRecord(Parcel in) {
        this.taskId = in.readString();
        this.resultId = in.readString();
        this.workId = in.readString();
        this.recordId = in.readString();
        this.taskName = in.readString();
        this.taskType = in.readString();
        this.category = in.readInt();
        this.categoryId = in.readInt();
        this.answerJson = in.readString();
        this.answerInfo = in.readString();
        this.answer = in.readString();
        this.answersJson = in.readString();
        this.contentJson = in.readString();
        this.dataJson = in.readString();
        this.content = in.readString();
        this.questionJson = in.readString();
        this.rolePlayJson = in.readString();
        this.extraInfo = in.readString();
        this.extraData = in.readString();
        this.extraValue = in.readString();
        this.startDate = in.readString();
        this.analyticsDate = in.readString();
        this.lessonId = in.readString();
        this.lessonsId = in.readString();
        this.unitId = in.readString();
        this.practiceId = in.readString();
        this.aname = in.readString();
    }

    public static final Creator<AnswerRecord> CREATOR = new Creator<AnswerRecord>() {
        @Override
        public AnswerRecord createFromParcel(Parcel source) {
            return new AnswerRecord(source);
        }

        @Override
        public AnswerRecord[] newArray(int size) {
            return new AnswerRecord[size];
        }
    };

    /**
     * The answering pages fill one name of a value (content, answer; taskId; category) and the
     * preview pages read another (contentJson, dataJson, questionJson, rolePlayJson, answerJson,
     * answerInfo, answersJson; workId; categoryId): each name left empty takes the value of its
     * aliases.
     */
    void joinAliases() {
        contentJson = first(contentJson, dataJson, content, questionJson, rolePlayJson);
        dataJson = first(dataJson, contentJson);
        content = first(content, contentJson);
        questionJson = first(questionJson, contentJson);
        rolePlayJson = first(rolePlayJson, contentJson);
        answerJson = first(answerJson, answerInfo, answer, answersJson);
        answerInfo = first(answerInfo, answerJson);
        answer = first(answer, answerJson);
        answersJson = first(answersJson, answerJson);
        taskId = first(taskId, workId, resultId);
        workId = first(workId, taskId);
        resultId = first(resultId, taskId);
        if (categoryId == 0) {
            categoryId = category;
        }
        if (category == 0) {
            category = categoryId;
        }
    }

    private static String first(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return values[0];
    }

    /**
     * Reads a record (handed between the pages as JSON) and joins its aliases.
     */
    static final class Aliases implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    T value = delegate.read(in);
                    if (value instanceof AnswerRecord) {
                        ((AnswerRecord) value).joinAliases();
                    }
                    return value;
                }
            };
        }
    }
}
