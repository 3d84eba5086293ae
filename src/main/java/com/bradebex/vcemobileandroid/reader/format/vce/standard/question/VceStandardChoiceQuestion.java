/*
 * Parses a choice question from the standard exam format. The record holds four ignored bytes, an
 * exhibit count, a scrambled question block, a scrambled string of valid answer letters and an
 * optional exhibits block, then the answer count, flags and a case block. read unscrambles the
 * question block into its own memory stream. readQuestion then takes the content, the optional
 * case study, each answer and the explanation from that stream, in that order. skip walks the same
 * layout without decoding, so the two methods must stay in step.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.exhibit.Exhibit;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardContent;
import com.bradebex.vcemobileandroid.reader.image.AutoNamedImage;
import com.bradebex.vcemobileandroid.reader.question.ChoiceQuestion;
import com.bradebex.vcemobileandroid.reader.question.component.Answer;
import com.bradebex.vcemobileandroid.reader.question.component.CaseStudy;
import com.bradebex.vcemobileandroid.reader.stream.MemoryStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class VceStandardChoiceQuestion extends ChoiceQuestion {

    public VceStandardChoiceQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
    }

    //region Parcelable implementation

    protected VceStandardChoiceQuestion(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VceStandardChoiceQuestion> CREATOR = new Parcelable.Creator<VceStandardChoiceQuestion>() {
        @Override
        public VceStandardChoiceQuestion createFromParcel(Parcel source) {
            return new VceStandardChoiceQuestion(source);
        }

        @Override
        public VceStandardChoiceQuestion[] newArray(int size) {
            return new VceStandardChoiceQuestion[size];
        }
    };

    //endregion

    @Override
    public void skip(Stream stream) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();
        // These two blocks are the same ones read consumes through readScrambledBlock and
        // readScrambledString.
        stream.skipSizedBlocks(2); // scrambledData, scrambledAnswers
        if (countExhibits > 0) {
            stream.skipSizedBlock(); // scrambledExhibits
        }

        // The answer count is an int, so four bytes; it is followed by three one-byte flags.
        stream.skipBytes(4); // countAnswers

        stream.skipBytes(1); // shuffleAnswers
        stream.skipBytes(1);
        stream.skipBytes(1); // isCaseStudies

        // The case name and the unused case payload are both sized blocks, so one skip covers
        // either branch that read takes.
        stream.skipSizedBlock(); // caseName or scrambledCase
    }

    @Override
    public void read(Stream stream, Exam exam) {
        stream.skipBytes(4);
        final int countExhibits = stream.readInt();

        // The block is taken off the outer stream now because it comes first in the record, but it
        // is parsed only after the count and flags that follow it are known.
        final Stream questionData = this.createStream(new MemoryStream(stream.readScrambledBlock())); // scrambledData
        final String validAnswers = stream.readScrambledString(); // scrambledAnswers
        this.readExhibits(stream, countExhibits); // scrambledExhibits

        final int countAnswers = stream.readInt();
        this.setAllowShuffleAnswers(stream.readBoolean());
        stream.skipBytes(1);

        boolean isCaseStudies = stream.readBoolean();
        // Exactly one sized block is consumed whatever the flag says: it is kept as the name when
        // the flag is set and skipped otherwise.
        String caseStudiesName = isCaseStudies ? stream.readScrambledString() : null; // caseName
        if (!isCaseStudies) {
            stream.skipSizedBlock(); // scrambledCase
        }

        this.readQuestion(exam, questionData, isCaseStudies, caseStudiesName, countAnswers, validAnswers);

        questionData.close();
    }

    private void readExhibits(Stream stream, int countExhibits) {
        // A count of zero means the record has no exhibits block at all, which is why skip makes
        // the same check.
        if (countExhibits > 0) {
            final Stream exhibitsData = this.createStream(new MemoryStream(stream.readScrambledBlock()));
            for (int i = 0; i < countExhibits; i++) {
                final String exhibitCaption = exhibitsData.readString(); // Exhibit::caption
                // One byte between each caption and its image is ignored.
                exhibitsData.skipBytes(1);
                final byte[] scrambledExhibit = exhibitsData.readSizedBlock(); // Exhibit image data
                this.getExhibits().add(new Exhibit(exhibitCaption, new AutoNamedImage(scrambledExhibit)));
            }
            exhibitsData.close();
        }
    }

    private void readQuestion(Exam exam, Stream question, boolean isCaseStudies, String caseStudiesName, int countAnswers, String validAnswers) {
        // Each VceStandardContent consumes the next part of the same stream, so the content, case
        // study, answers and explanation must be read in exactly this order or their texts would
        // be misassigned.
        this.setContent(new VceStandardContent(question, exam.getExtraData()));

        if (isCaseStudies) {
            final Content caseStudiesContent = new VceStandardContent(question, exam.getExtraData());
            final CaseStudy caseStudy = new CaseStudy(caseStudiesName, caseStudiesContent);
            this.setCaseStudy(caseStudy);
        }

        this.readAnswers(exam, question, countAnswers, validAnswers);

        this.setExplanationContent(new VceStandardContent(question, exam.getExtraData()));
    }

    private void readAnswers(Exam exam, Stream question, int count, String validAnswers) {
        for (int i = 0; i < count; i++) {
            final Content content = new VceStandardContent(question, exam.getExtraData());
            final Answer answer = new Answer(i, content);
            // An answer is marked right if its original letter occurs anywhere in validAnswers.
            // For example, with "AC" the answers lettered A and C are right and all others are
            // wrong.
            answer.setIsRightAnswer(validAnswers.contains(answer.getOriginalLetter()));
            this.getAnswers().add(answer);
        }
    }
}
