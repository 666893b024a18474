/*
 * Holds a task record's ids, timestamps, state, title, memo, dates and other attributes, with each
 * of its 24 fields kept as a private String reached through a getter and setter pair. The object
 * travels between components as a Parcelable whose write and read methods handle the fields in
 * declaration order, and CREATOR rebuilds it from a Parcel. Because no field has @SerializedName,
 * a Gson mapping binds each field to a JSON key spelled exactly like it, underscores included.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerTaskInfoEntity implements Parcelable {
    private String id;
    private String client_id;
    private String create_id;
    private String created;
    private String update_id;
    private String updated;
    private String state;
    private String category;
    private String school_id;
    private String semester_id;
    private String author_id;
    private String content_id;
    private String total;
    private String aname;
    private String memo;
    private String etype;
    private String startdate;
    private String enddate;
    private String resultdate;
    private String teach_date;
    private String redo_number;
    private String result_require;
    private String user_id;
    private String is_copy;
    /**
     * Gson uses this no-argument constructor when it is present, leaving null any field whose key
     * is absent from the JSON.
     */
    public AnswerTaskInfoEntity() {
    }

    /**
     * Each accessor returns or replaces the stored string exactly as given, with no trimming,
     * parsing or null check, so a caller gets null for any value never set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getCreate_id() {
        return create_id;
    }

    public void setCreate_id(String create_id) {
        this.create_id = create_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdate_id() {
        return update_id;
    }

    public void setUpdate_id(String update_id) {
        this.update_id = update_id;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSemester_id() {
        return semester_id;
    }

    public void setSemester_id(String semester_id) {
        this.semester_id = semester_id;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    /**
     * The date fields stay as raw text here; nothing in this class parses or validates their
     * format.
     */
    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getResultdate() {
        return resultdate;
    }

    public void setResultdate(String resultdate) {
        this.resultdate = resultdate;
    }

    public String getTeach_date() {
        return teach_date;
    }

    public void setTeach_date(String teach_date) {
        this.teach_date = teach_date;
    }

    /**
     * redo_number is also text, so a caller that needs a number must parse it and handle null or
     * non-numeric input itself.
     */
    public String getRedo_number() {
        return redo_number;
    }

    public void setRedo_number(String redo_number) {
        this.redo_number = redo_number;
    }

    public String getResult_require() {
        return result_require;
    }

    public void setResult_require(String result_require) {
        this.result_require = result_require;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_copy() {
        return is_copy;
    }

    public void setIs_copy(String is_copy) {
        this.is_copy = is_copy;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All 24 fields go out as strings in declaration order; writeString accepts null and
        // readString returns it as null, so unset fields survive the round trip.
        dest.writeString(this.id);
        dest.writeString(this.client_id);
        dest.writeString(this.create_id);
        dest.writeString(this.created);
        dest.writeString(this.update_id);
        dest.writeString(this.updated);
        dest.writeString(this.state);
        dest.writeString(this.category);
        dest.writeString(this.school_id);
        dest.writeString(this.semester_id);
        dest.writeString(this.author_id);
        dest.writeString(this.content_id);
        dest.writeString(this.total);
        dest.writeString(this.aname);
        dest.writeString(this.memo);
        dest.writeString(this.etype);
        dest.writeString(this.startdate);
        dest.writeString(this.enddate);
        dest.writeString(this.resultdate);
        dest.writeString(this.teach_date);
        dest.writeString(this.redo_number);
        dest.writeString(this.result_require);
        dest.writeString(this.user_id);
        dest.writeString(this.is_copy);
    }

    /**
     * Reads back in the same order as writeToParcel. Because every value is a string, an order
     * mismatch raises no error and silently moves text into the wrong field, for example swapping
     * id and client_id.
     */
    protected AnswerTaskInfoEntity(Parcel in) {
        this.id = in.readString();
        this.client_id = in.readString();
        this.create_id = in.readString();
        this.created = in.readString();
        this.update_id = in.readString();
        this.updated = in.readString();
        this.state = in.readString();
        this.category = in.readString();
        this.school_id = in.readString();
        this.semester_id = in.readString();
        this.author_id = in.readString();
        this.content_id = in.readString();
        this.total = in.readString();
        this.aname = in.readString();
        this.memo = in.readString();
        this.etype = in.readString();
        this.startdate = in.readString();
        this.enddate = in.readString();
        this.resultdate = in.readString();
        this.teach_date = in.readString();
        this.redo_number = in.readString();
        this.result_require = in.readString();
        this.user_id = in.readString();
        this.is_copy = in.readString();
    }

    /**
     * The platform locates this public static field by the name CREATOR when unparceling, so it
     * must keep that name and those modifiers.
     */
    public static final Creator<AnswerTaskInfoEntity> CREATOR = new Creator<AnswerTaskInfoEntity>() {
        @Override
        public AnswerTaskInfoEntity createFromParcel(Parcel source) {
            return new AnswerTaskInfoEntity(source);
        }

        @Override
        public AnswerTaskInfoEntity[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, used when a whole array of
            // these entities is read from a Parcel.
            return new AnswerTaskInfoEntity[size];
        }
    };
}
