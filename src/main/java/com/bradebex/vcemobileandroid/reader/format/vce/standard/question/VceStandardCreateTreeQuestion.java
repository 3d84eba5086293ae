/*
 * Models a create-tree question that the reader can only step over. Its type is reported as
 * Unsupported, it is never correct or incomplete, and read, saveToDatabase and restoreFromDatabase
 * throw UnsupportedOperationException. Only skip does real work: it advances the stream past the
 * whole record so the questions after it can still be read.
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

public class VceStandardCreateTreeQuestion extends Question {


    public VceStandardCreateTreeQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
    }

    //region Parcelable implementation

    protected VceStandardCreateTreeQuestion(Parcel in) {
        super(in);
    }

    //endregion

    //region Abstract methods implementation

    @Override
    public QuestionType getType() {
        return QuestionType.Unsupported;
    }

    @Override
    public boolean isCorrect() {
        // No answer data is ever loaded, so the question is always reported as not correct.
        return false;
    }

    @Override
    public boolean isIncompleted() {
        return false;
    }

    @Override
    public void read(Stream stream, Exam exam) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveToDatabase(Context context, SessionQuestionRecord questionRecord) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void restoreFromDatabase(SessionQuestionRecord questionRecord) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void skip(Stream stream) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();
        // Two sized blocks come before the optional exhibits block, as in the other standard
        // question records.
        stream.skipSizedBlocks(2);
        if (countExhibits > 0) {
            stream.skipSizedBlock(); // scrambledExhibits
        }

        // The tail is a flag byte, three sized blocks and two more bytes. These counts must match
        // the file exactly, or every later question would start at the wrong offset.
        stream.skipBytes(1);
        stream.skipSizedBlocks(3);
        stream.skipBytes(1);
        stream.skipBytes(1);
    }

    //endregion

    public static final Parcelable.Creator<VceStandardCreateTreeQuestion> CREATOR = new Parcelable.Creator<VceStandardCreateTreeQuestion>() {
        @Override
        public VceStandardCreateTreeQuestion createFromParcel(Parcel source) {
            return new VceStandardCreateTreeQuestion(source);
        }

        @Override
        public VceStandardCreateTreeQuestion[] newArray(int size) {
            return new VceStandardCreateTreeQuestion[size];
        }
    };
}
