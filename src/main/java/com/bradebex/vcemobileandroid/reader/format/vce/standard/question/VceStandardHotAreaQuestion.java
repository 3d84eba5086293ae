/*
 * Reads a hot-area question, in which the user picks regions on an image, from the standard exam
 * format. The record holds four ignored bytes and an exhibit count, then scrambled region and
 * value blocks, optional exhibits, the question block, two ignored bytes and the task image. read
 * calls its helpers in exactly this file order, because each one consumes the next part of the
 * outer stream. skip walks the same layout without decoding it.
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
import com.bradebex.vcemobileandroid.reader.question.HotAreaQuestion;
import com.bradebex.vcemobileandroid.reader.question.component.AnswerArea;
import com.bradebex.vcemobileandroid.reader.stream.MemoryStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class VceStandardHotAreaQuestion extends HotAreaQuestion {


    public VceStandardHotAreaQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
    }

    //region Parcelable implementation

    protected VceStandardHotAreaQuestion(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VceStandardHotAreaQuestion> CREATOR = new Parcelable.Creator<VceStandardHotAreaQuestion>() {
        @Override
        public VceStandardHotAreaQuestion createFromParcel(Parcel source) {
            return new VceStandardHotAreaQuestion(source);
        }

        @Override
        public VceStandardHotAreaQuestion[] newArray(int size) {
            return new VceStandardHotAreaQuestion[size];
        }
    };

    //endregion

    @Override
    public void skip(Stream stream) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();
        stream.skipSizedBlocks(2); // scrambledRegions, scrambledValues
        if (countExhibits > 0) {
            stream.skipSizedBlock(); // scrambledExhibits
        }

        stream.skipSizedBlock(); // scrambledData
        stream.skipBytes(2);
        stream.skipSizedBlock(); // scrambledImage
    }

    @Override
    public void read(Stream stream, Exam exam) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();

        this.readAnswers(stream);
        this.readExhibits(stream, countExhibits);
        this.readQuestionData(stream, exam);
        // These are the two bytes that skip also passes over between the question block and the
        // image.
        stream.skipBytes(2);
        this.readTaskImage(stream);
    }

    private void readAnswers(Stream stream) {
        // Regions and values are separate parallel blocks: region i gets its rectangle from the
        // first and its correctness flag from the second.
        final Stream regions = this.createStream(new MemoryStream(stream.readScrambledBlock())); // scrambledRegions
        final Stream values = this.createStream(new MemoryStream(stream.readScrambledBlock())); // scrambledValues

        // Each block starts with its own count, and the smaller one is used so that neither stream
        // is read past its end. For example, if regions reports 3 and values reports 2, only two
        // answer areas are built.
        final int countRegions = Math.min(regions.readInt(), values.readInt());
        for (int i = 0; i < countRegions; i++) {
            // Each region is four ints, passed to Rect as left, top, right and bottom.
            final int x1 = regions.readInt();
            final int y1 = regions.readInt();
            final int x2 = regions.readInt();
            final int y2 = regions.readInt();

            // One boolean per region marks whether selecting that area counts as a correct answer.
            final boolean answer = values.readBoolean();

            final Rect regionRect = new Rect(x1, y1, x2, y2);
            final AnswerArea region = new AnswerArea(regionRect, answer);
            this.getAnswersAreas().add(region);
        }
        regions.close();
        values.close();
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
        // The explanation follows the question text in the same decoded stream, so the order of
        // these two reads matters.
        this.setExplanationContent(new VceStandardContent(questionData, exam.getExtraData()));

        questionData.close();
    }

    private void readTaskImage(Stream stream) {
        // The image bytes are unscrambled but kept raw for the image wrapper instead of being
        // opened as a stream.
        final byte[] scrambledImage = stream.readScrambledBlock(); // scrambledImage
        final Image taskImage = new AutoNamedImage(scrambledImage);
        this.setTaskImage(taskImage);
    }
}
