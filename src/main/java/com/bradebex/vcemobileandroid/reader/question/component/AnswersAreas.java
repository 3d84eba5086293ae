/*
 * A list of answer areas, parceled as a count followed by each area in order. The parcel
 * constructor reads the same layout back, so the written count must equal the number of areas that
 * follow it.
 */
package com.bradebex.vcemobileandroid.reader.question.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.EntryCollection;

public class AnswersAreas extends EntryCollection<AnswerArea> implements Parcelable {

    public static final Creator<AnswersAreas> CREATOR = new Creator<AnswersAreas>() {
        @Override
        public AnswersAreas createFromParcel(Parcel source) {
            return new AnswersAreas(source);
        }

        @Override
        public AnswersAreas[] newArray(int size) {
            return new AnswersAreas[size];
        }
    };

    public AnswersAreas() {

    }

    protected AnswersAreas(Parcel source) {
        int count = source.readInt();
        for (int i = 0; i < count; i++) {
            add(source.<AnswerArea>readParcelable(AnswerArea.class.getClassLoader()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (AnswerArea answerArea : this) {
            dest.writeParcelable(answerArea, 0);
        }
    }
}
