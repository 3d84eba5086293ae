/*
 * Reads a point-and-shoot question, which has a single correct rectangle on a task image, from the
 * standard exam format. The record holds four ignored bytes, an exhibit count, an unread sized
 * block, a scrambled answer block, optional exhibits, the question block, two ignored bytes and
 * the image block. read steps through them with helpers called in file order, and skip passes over
 * the same layout without decoding it.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.question;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.exhibit.Exhibit;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardContent;
import com.bradebex.vcemobileandroid.reader.image.AutoNamedImage;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.question.PointAndShootQuestion;
import com.bradebex.vcemobileandroid.reader.stream.MemoryStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class VceStandardPointAndShootQuestion extends PointAndShootQuestion {

    public VceStandardPointAndShootQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
    }

    //region Parcelable implementation

    protected VceStandardPointAndShootQuestion(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VceStandardPointAndShootQuestion> CREATOR = new Parcelable.Creator<VceStandardPointAndShootQuestion>() {
        @Override
        public VceStandardPointAndShootQuestion createFromParcel(Parcel source) {
            return new VceStandardPointAndShootQuestion(source);
        }

        @Override
        public VceStandardPointAndShootQuestion[] newArray(int size) {
            return new VceStandardPointAndShootQuestion[size];
        }
    };

    //endregion

    //region Abstract methods implementation

    @Override
    public void skip(Stream stream) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();
        stream.skipSizedBlocks(2); // unused block, scrambledAnswer

        if (countExhibits > 0) {
            stream.skipSizedBlock(); // scrambledExhibits
        }

        stream.skipSizedBlock(); // scrambledData

        // These two single bytes are the same two that read skips at once with skipBytes(2).
        stream.skipBytes(1);
        stream.skipBytes(1);

        stream.skipSizedBlock(); // scrambledImage
    }

    @Override
    public void read(Stream stream, Exam exam) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();

        // The first sized block is never parsed; skipping it lines the stream up on the answer
        // block.
        stream.skipSizedBlock();

        this.readAnswer(stream);
        this.readExhibits(stream, countExhibits);
        this.readQuestionData(stream, exam);
        stream.skipBytes(2);
        this.readTaskImage(stream);
    }

    //endregion

    private void readAnswer(Stream stream) {
        // Unlike the hot-area format, the answer holds exactly one rectangle with no count and no
        // per-region flag.
        final Stream answer = this.createStream(new MemoryStream(stream.readScrambledBlock())); // scrambledAnswer

        // The four ints are taken as left, top, right and bottom of the rectangle that counts as a
        // correct hit.
        final int x1 = answer.readInt();
        final int y1 = answer.readInt();
        final int x2 = answer.readInt();
        final int y2 = answer.readInt();

        answer.close();

        this.setCorrectAnswerRect(new Rect(x1, y1, x2, y2));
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

    private void readQuestionData(Stream stream, Exam exam) {
        final Stream questionData = this.createStream(new MemoryStream(stream.readScrambledBlock())); // scrambledData

        this.setContent(new VceStandardContent(questionData, exam.getExtraData()));
        // The explanation follows the question text within the same decoded block, so these reads
        // must stay in this order.
        this.setExplanationContent(new VceStandardContent(questionData, exam.getExtraData()));

        questionData.close();
    }

    private void readTaskImage(Stream stream) {
        // The task image block is the last part of the record, so reading it leaves the outer
        // stream at the next question.
        final byte[] scrambledImage = stream.readScrambledBlock(); // scrambledImage
        final Image taskImage = new AutoNamedImage(scrambledImage);
        this.setTaskImage(taskImage);
    }
}
