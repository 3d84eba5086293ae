/*
 * Serves as the base class for exam questions. It holds the stream class used to build readers,
 * the raw type, the offset, the section ID, the exhibits and the question and explanation content.
 * Subclasses supply reading, skipping, grading and saving. restoreFromDatabase here only checks
 * the record, and both subclasses shown call it first. Parcel data is written as the stream class
 * name, rawType, offset, sectionID, exhibits, content and explanationContent, and subclasses
 * append their own fields after these in the same order on both sides. createStream builds a new
 * stream of the stored class around a given stream using reflection.
 */
package com.bradebex.vcemobileandroid.reader.question;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.exhibit.Exhibits;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.lang.reflect.InvocationTargetException;

public abstract class Question implements Parcelable {
    /**
     * A sectionID equal to -1 makes hasSection return false.
     */
    private static final int NO_SECTION_ID = -1;

    /**
     * The class is kept instead of an instance, so createStream can build new streams; it is
     * parceled by its name.
     */
    private final Class<? extends Stream> streamClass;
    private final int rawType;
    private final int offset;
    private final int sectionID;
    private final Exhibits exhibits;
    private Content content;
    private Content explanationContent;

    public Question(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super();

        // Only the stream class is checked for null; the other arguments are plain ints.
        if (streamClass == null) {
            throw new IllegalArgumentException("Stream class cannot be null.");
        }

        this.streamClass = streamClass;
        this.rawType = rawType;
        this.offset = offset;
        this.sectionID = sectionID;
        exhibits = new Exhibits();
    }

    @SuppressWarnings("unchecked")
    protected Question(Parcel source) {
        try {
            // The class is looked up by the name written in writeToParcel, and a lookup failure
            // becomes an IllegalStateException without the original cause.
            streamClass = (Class<? extends Stream>) Class.forName(source.readString());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Can't restore stream class from parcel.");
        }

        rawType = source.readInt();
        offset = source.readInt();
        sectionID = source.readInt();
        exhibits = source.readParcelable(Exhibits.class.getClassLoader());
        content = source.readParcelable(Content.class.getClassLoader());
        explanationContent = source.readParcelable(Content.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamClass.getName());
        dest.writeInt(rawType);
        dest.writeInt(offset);
        dest.writeInt(sectionID);
        // The nested parcelables are written with flags 0 and read back in the same order by the
        // parcel constructor.
        dest.writeParcelable(exhibits, 0);
        dest.writeParcelable(content, 0);
        dest.writeParcelable(explanationContent, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract QuestionType getType();

    public abstract void read(Stream contentStream, Exam exam);

    public abstract void skip(Stream contentStream);

    public abstract boolean isCorrect();

    public abstract boolean isIncompleted();

    public abstract void saveToDatabase(Context context, SessionQuestionRecord sessionQuestionRecord);

    public void restoreFromDatabase(SessionQuestionRecord sessionQuestionRecord) {
        // Both subclasses call this before parsing, so a bad record fails here with
        // IllegalArgumentException instead of during JSON access.
        if (sessionQuestionRecord == null) {
            throw new IllegalArgumentException("Database question record cannot be null.");
        }

        // A record saved for a different question kind is rejected, with both types named in the
        // message.
        if (sessionQuestionRecord.getType() != getType()) {
            throw new IllegalArgumentException(String.format(
                    "Unsupported database record type (%s) for %s question.",
                    sessionQuestionRecord.getType(), getType()));
        }
    }

    /**
     * The hot-area and point-and-shoot subclasses override this to add a marked-up task image to
     * the explanation.
     */
    public void doPostProcessing(Context context) {
        // do nothing by default
    }

    public int getOffset() {
        return offset;
    }

    public boolean hasSection() {
        return sectionID != NO_SECTION_ID;
    }

    public int getSectionID() {
        return sectionID;
    }

    /**
     * This is simply the negation of the subclass's isIncompleted.
     */
    public boolean isCompleted() {
        return !isIncompleted();
    }

    public boolean hasExhibits() {
        return !exhibits.isEmpty();
    }

    public Exhibits getExhibits() {
        return exhibits;
    }

    public Content getContent() {
        return content;
    }

    public Content getExplanationContent() {
        return explanationContent;
    }

    /**
     * Main content must not be null, while setExplanationContent below accepts null.
     */
    protected void setContent(Content content) {
        if (content == null) {
            throw new IllegalArgumentException("Content cannot be null.");
        }

        this.content = content;
    }

    protected void setExplanationContent(Content explanationContent) {
        this.explanationContent = explanationContent;
    }

    protected int getRawType() {
        return rawType;
    }

    /**
     * getConstructor finds only a public constructor taking exactly a Stream; each reflection
     * failure is wrapped in a RuntimeException that names the class and keeps the cause.
     */
    protected Stream createStream(Stream stream) {
        try {
            return streamClass.getConstructor(Stream.class).newInstance(stream);
        } catch (InstantiationException e) {
            throw new RuntimeException(String.format(
                    "Can't instantiate stream instance by class '%s'.", streamClass.getName()), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format(
                    "Can't instantiate stream instance by class '%s'.", streamClass.getName()), e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(String.format(
                    "Can't instantiate stream instance by class '%s'.", streamClass.getName()), e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(String.format(
                    "Can't instantiate stream instance by class '%s'.", streamClass.getName()), e);
        }
    }
}
