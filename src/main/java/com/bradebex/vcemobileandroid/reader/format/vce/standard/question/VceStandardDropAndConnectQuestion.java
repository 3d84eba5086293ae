/*
 * Models a drag-and-connect question that cannot be loaded. Its type is Unsupported, it is always
 * reported as neither correct nor incomplete, and reading or any database save or restore throws
 * UnsupportedOperationException. skip is the only working method: it moves past the record's
 * header, blocks and trailing bytes so the questions that follow stay readable.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.question;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class VceStandardDropAndConnectQuestion extends Question {

    public VceStandardDropAndConnectQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
    }

    //region Parcelable implementation

    protected VceStandardDropAndConnectQuestion(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VceStandardDropAndConnectQuestion> CREATOR = new Parcelable.Creator<VceStandardDropAndConnectQuestion>() {
        @Override
        public VceStandardDropAndConnectQuestion createFromParcel(Parcel source) {
            return new VceStandardDropAndConnectQuestion(source);
        }

        @Override
        public VceStandardDropAndConnectQuestion[] newArray(int size) {
            return new VceStandardDropAndConnectQuestion[size];
        }
    };

    //endregion

    @Override
    public void skip(Stream stream) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();
        // These two sized blocks sit between the exhibit count and the optional exhibits block.
        stream.skipSizedBlocks(2);

        if (countExhibits > 0) {
            stream.skipSizedBlock(); // scrambledExhibits
        }

        // Unlike the create-tree layout, no flag byte comes before these three blocks, and the
        // record closes with eight fixed bytes instead of two.
        stream.skipSizedBlocks(3);

        stream.skipBytes(8);
    }

    @Override
    public void read(Stream stream, Exam exam) {
        throw new UnsupportedOperationException();
    }

    @Override
    public QuestionType getType() {
        return QuestionType.Unsupported;
    }

    @Override
    public boolean isCorrect() {
        return false;
    }

    @Override
    public boolean isIncompleted() {
        return false;
    }

    @Override
    public void saveToDatabase(Context context, SessionQuestionRecord questionRecord) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void restoreFromDatabase(SessionQuestionRecord questionRecord) {
        throw new UnsupportedOperationException();
    }
}
