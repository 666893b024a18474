package com.galnerex.practive.adapter.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

/**
 * The textbook in use for one practice kind, shown as the first row of the practice lists. It
 * travels to the book chooser (/practice/activity_choose_book) under "practice_period".
 */
public class PracticePeriod implements Parcelable {
    public TextBookInfo textBook;
    /**
     * "0" for the synchronous class (by question type), "1" for the extension lessons.
     */
    public String bookType;
    public boolean byQuestionType;

    public PracticePeriod() {
    }

    protected PracticePeriod(Parcel in) {
        textBook = in.readParcelable(TextBookInfo.class.getClassLoader());
        bookType = in.readString();
        byQuestionType = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(textBook, flags);
        dest.writeString(bookType);
        dest.writeByte((byte) (byQuestionType ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PracticePeriod> CREATOR = new Creator<PracticePeriod>() {
        @Override
        public PracticePeriod createFromParcel(Parcel in) {
            return new PracticePeriod(in);
        }

        @Override
        public PracticePeriod[] newArray(int size) {
            return new PracticePeriod[size];
        }
    };
}
