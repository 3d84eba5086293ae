/*
 * Reads a fill-in-the-blank question from the standard exam format. The record holds four ignored
 * bytes, an exhibit count, a scrambled question block, a scrambled answers block and an optional
 * exhibits block, then an answer count and three one-byte matching flags. read takes the blocks
 * off the outer stream in file order and parses the answers block only after the count that
 * follows the exhibits has been read. skip steps over the same layout without decoding anything.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.exhibit.Exhibit;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardContent;
import com.bradebex.vcemobileandroid.reader.image.AutoNamedImage;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.question.FillInTheBlankQuestion;
import com.bradebex.vcemobileandroid.reader.stream.MemoryStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class VceStandardFillInTheBlankQuestion extends FillInTheBlankQuestion {
    public VceStandardFillInTheBlankQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
    }

    //region Parcelable implementation

    protected VceStandardFillInTheBlankQuestion(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VceStandardFillInTheBlankQuestion> CREATOR = new Parcelable.Creator<VceStandardFillInTheBlankQuestion>() {
        @Override
        public VceStandardFillInTheBlankQuestion createFromParcel(Parcel source) {
            return new VceStandardFillInTheBlankQuestion(source);
        }

        @Override
        public VceStandardFillInTheBlankQuestion[] newArray(int size) {
            return new VceStandardFillInTheBlankQuestion[size];
        }
    };

    //endregion

    //region Abstract methods implementation

    @Override
    public void skip(Stream stream) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();
        stream.skipSizedBlocks(2); // scrambledData, scrambledAnswers

        if (countExhibits > 0) {
            stream.skipSizedBlock(); // scrambledExhibits
        }

        // Seven bytes is the four-byte answer count plus the three one-byte flags that read passes
        // to the matching setters.
        stream.skipBytes(7); // countAnswers and three answer-matching flags
    }

    @Override
    public void read(Stream stream, Exam exam) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();

        // The question block comes first in the record, so it must be consumed before the answers
        // block is read.
        this.readQuestionData(stream, exam);
        // The answers block is unscrambled now but parsed later, because the number of strings it
        // holds is stored after the exhibits.
        final Stream answersData = this.createStream(new MemoryStream(stream.readScrambledBlock())); // scrambledAnswers
        this.readExhibits(stream, countExhibits);
        int countAnswers = stream.readInt();
        this.setCaseSensitive(stream.readBoolean());
        this.setShouldIgnoreMultipleSpaces(stream.readBoolean());
        this.setShouldTrimUserResponse(stream.readBoolean());

        // Each accepted answer is one string, added in stored order; a count of zero leaves the
        // question with no accepted answers.
        this.readAnswers(answersData, countAnswers);
        answersData.close();
    }

    //endregion

    private void readQuestionData(Stream stream, Exam exam) {
        final Stream questionData = this.createStream(new MemoryStream(stream.readScrambledBlock())); // scrambledData

        this.setContent(new VceStandardContent(questionData, exam.getExtraData()));
        // The explanation immediately follows the question text in the same decoded stream, so
        // these two reads cannot be swapped.
        this.setExplanationContent(new VceStandardContent(questionData, exam.getExtraData()));

        questionData.close();
    }

    private void readExhibits(Stream stream, int countExhibits) {
        if (countExhibits > 0) {
            final Stream exhibitsData = this.createStream(new MemoryStream(stream.readScrambledBlock())); // scrambledExhibits
            for (int i = 0; i < countExhibits; i++) {
                final String exhibitCaption = exhibitsData.readString(); // Exhibit::caption
                // One byte between each caption and its image is ignored.
                exhibitsData.skipBytes(1);
                final byte[] scrambledExhibit = exhibitsData.readSizedBlock(); // Exhibit image data
                final Image exhibitImage = new AutoNamedImage(scrambledExhibit);
                final Exhibit exhibit = new Exhibit(exhibitCaption, exhibitImage);
                this.getExhibits().add(exhibit);
            }
            exhibitsData.close();
        }
    }

    private void readAnswers(Stream stream, int countAnswers) {
        for (int i = 0; i < countAnswers; i++) {
            final String answer = stream.readString();
            this.addAnswer(answer);
        }
    }
}
