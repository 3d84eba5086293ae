/*
 * Parses a select-and-place question record from a stream: place areas with their expected
 * answers, optional exhibit images, question and explanation content, a drag-drop mode byte and a
 * task image. read() consumes the record in a fixed order and fills state held by the superclass.
 * skip() steps over the same sequence without building anything, so the two must change together
 * if the layout does. Instances are also rebuilt from a Parcel through CREATOR.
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
import com.bradebex.vcemobileandroid.reader.question.SelectAndPlaceQuestion;
import com.bradebex.vcemobileandroid.reader.question.component.PlaceInfo;
import com.bradebex.vcemobileandroid.reader.stream.MemoryStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

/**
 * Implementation of the {@link SelectAndPlaceQuestion} interface for VCE file format.
 */
public class VceStandardSelectAndPlaceQuestion extends SelectAndPlaceQuestion {

    public static final Parcelable.Creator<VceStandardSelectAndPlaceQuestion> CREATOR = new Parcelable.Creator<VceStandardSelectAndPlaceQuestion>() {
        @Override
        public VceStandardSelectAndPlaceQuestion createFromParcel(Parcel source) {
            return new VceStandardSelectAndPlaceQuestion(source);
        }

        @Override
        public VceStandardSelectAndPlaceQuestion[] newArray(int size) {
            return new VceStandardSelectAndPlaceQuestion[size];
        }
    };

    public VceStandardSelectAndPlaceQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
    }

    protected VceStandardSelectAndPlaceQuestion(Parcel source) {
        super(source);
    }


    @Override
    public void skip(Stream stream) {
        stream.skipBytes(4);

        // The object count decides whether an exhibits block is present. With zero, read() takes
        // no exhibit block, so skipping one here would misalign every later field.
        int objectsCount = stream.readInt();
        // Two blocks, in the positions of the place and answer blocks that readAnswers() takes.
        stream.skipSizedBlocks(2);
        if (objectsCount > 0) {
            stream.skipSizedBlock();
        }
        stream.skipSizedBlock();
        // These two single bytes sit where read() skips one byte and then reads the drag-drop type
        // byte.
        stream.skipBytes(1);
        stream.skipBytes(1);
        stream.skipSizedBlock();
    }


    @Override
    public void read(Stream stream, Exam exam) {
        stream.skipBytes(4);

        int objectCount = stream.readInt();
        readAnswers(stream);
        readExhibits(stream, objectCount);
        readQuestionData(stream, exam);
        stream.skipBytes(1);

        setDragDropType(DragDropType.findByType(stream.readByte()));

        readTaskImage(stream);
    }

    private void readAnswers(Stream stream) {
        // Places and answers come from two separate blocks read in lockstep. Each place record in
        // the first block pairs with one int in the second, after that block's leading 4 bytes are
        // skipped, so the answer block must hold one int for every place counted in the first.
        Stream questionDataStream = createStream(new MemoryStream(stream.readScrambledBlock()));
        Stream answerDataStream = createStream(new MemoryStream(stream.readScrambledBlock()));
        answerDataStream.skipBytes(4);

        int objectCount = questionDataStream.readInt();
        for (int i = 0; i < objectCount; ++i) {
            // Each place record is a type byte, a group index, then the four edges of its area in
            // Rect order: left, top, right, bottom.
            PlaceInfo.PlaceType placeType = PlaceInfo.PlaceType.findByType(questionDataStream.readByte());
            int groupIndex = questionDataStream.readInt();
            int left = questionDataStream.readInt();
            int top = questionDataStream.readInt();
            int right = questionDataStream.readInt();
            int bottom = questionDataStream.readInt();
            Rect area = new Rect(left, top, right, bottom);

            int correctHaveObject = answerDataStream.readInt();

            PlaceInfo placeInfo = new PlaceInfo(area, placeType, groupIndex, correctHaveObject);
            getPlacesInfo().add(placeInfo);
        }

        questionDataStream.close();
        answerDataStream.close();
    }

    /**
     * count comes from the record header, not from the block itself. Each exhibit is a name, one
     * skipped byte, then a sized block of image bytes.
     */
    private void readExhibits(Stream stream, int count) {
        if (count > 0) {
            Stream exhibitsStream = createStream(new MemoryStream(stream.readScrambledBlock()));
            for (int i = 0; i < count; ++i) {
                String name = exhibitsStream.readString();
                exhibitsStream.skipBytes(1);
                byte[] content = exhibitsStream.readSizedBlock();

                Image image = new AutoNamedImage(content);
                Exhibit exhibit = new Exhibit(name, image);
                getExhibits().add(exhibit);
            }
            exhibitsStream.close();
        }
    }

    private void readQuestionData(Stream stream, Exam exam) {
        Stream questionDataStream = createStream(new MemoryStream(stream.readScrambledBlock()));

        // Both contents are parsed one after the other from the same stream, so the question
        // content must be built first. Swapping these two steps would put each content in the
        // wrong field.
        VceStandardContent questionContent = new VceStandardContent(questionDataStream, exam.getExtraData());
        setContent(questionContent);

        VceStandardContent explanationContent = new VceStandardContent(questionDataStream, exam.getExtraData());
        setExplanationContent(explanationContent);

        questionDataStream.close();
    }

    private void readTaskImage(Stream stream) {
        // The task image is the last block of the record, read after the drag-drop byte.
        byte[] content = stream.readScrambledBlock();

        Image taskImage = new AutoNamedImage(content);
        setTaskImage(taskImage);
    }
}
