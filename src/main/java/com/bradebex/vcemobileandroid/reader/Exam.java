/*
 * Describes an opened exam file: its path, the reader class that parsed it, its structure, passing
 * score, description location and optional format-specific extra data. It moves between Android
 * components as a Parcelable. createReader rebuilds a matching Reader by reflection from the
 * stored class name, so no reader instance is kept. Exam(Parcel) and writeToParcel must agree
 * field by field and in the same order. The display name is worked out lazily from the file, then
 * cached and parcelled.
 */
package com.bradebex.vcemobileandroid.reader;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.exam.ExamFile;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class Exam implements Parcelable, Cloneable {

    public static final Creator<Exam> CREATOR = new Creator<Exam>() {
        @Override
        public Exam createFromParcel(Parcel source) {
            return new Exam(source);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };

    /**
     * Only the class name is kept so that the exam can be parcelled; createReader turns it back
     * into a Reader.
     */
    private final String readerClassName;

    private final String examFilePath;

    private final Type type;

    private Structure structure;

    private final int passingScore;

    private final boolean hasDescription;

    /**
     * Position handed to Reader.readDescriptionImpl when the description is read.
     */
    private final int descriptionOffset;

    private final Parcelable extraData;

    private String examDisplayName;

    public Exam(Reader reader, String examFilePath, Structure structure, int passingScore, boolean hasDescription,
                int descriptionOffset) {
        this(reader, examFilePath, structure, passingScore, hasDescription, descriptionOffset, null);
    }

    public Exam(Reader reader, String examFilePath, Structure structure, int passingScore, boolean hasDescription,
                int descriptionOffset, Parcelable extraData) {
        if (reader == null)
            throw new IllegalArgumentException("Reader cannot be null.");
        if (examFilePath == null)
            throw new IllegalArgumentException("Exam file path cannot be null.");
        if (structure == null)
            throw new IllegalArgumentException("Exam structure cannot be null.");
        this.readerClassName = reader.getClass().getName();
        this.examFilePath = examFilePath;
        // The type is taken from the reader at construction, so it matches the class recorded in
        // readerClassName.
        this.type = reader.getType();
        this.structure = structure;
        this.passingScore = passingScore;
        this.hasDescription = hasDescription;
        this.descriptionOffset = descriptionOffset;
        this.extraData = extraData;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other, or every later field reads the wrong value.
     */
    protected Exam(Parcel source) {
        readerClassName = source.readString();
        examFilePath = source.readString();
        type = (Type) source.readSerializable();
        structure = source.readParcelable(Structure.class.getClassLoader());
        passingScore = source.readInt();
        hasDescription = (source.readInt() == 1);
        descriptionOffset = source.readInt();
        // A 1 flag means a class name and a parcelable follow; the class name is needed to find a
        // class loader that can rebuild the extra data.
        if (source.readInt() == 1) {
            try {
                String className = source.readString();
                Class<?> clazz = Class.forName(className);
                extraData = source.readParcelable(clazz.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else {
            extraData = null;
        }
        // May read null when the name had not yet been computed before parcelling; getDisplayName
        // then fills it in on demand.
        examDisplayName = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(readerClassName);
        dest.writeString(examFilePath);
        dest.writeSerializable(type);
        dest.writeParcelable(structure, 0);
        dest.writeInt(passingScore);
        dest.writeInt(hasDescription ? 1 : 0);
        dest.writeInt(descriptionOffset);
        if (extraData != null) {
            dest.writeInt(1);
            dest.writeString(extraData.getClass().getName());
            dest.writeParcelable(extraData, 0);
        } else {
            dest.writeInt(0);
        }
        dest.writeString(examDisplayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final Exam clone() throws CloneNotSupportedException {
        Exam clone = (Exam) super.clone();
        // The structure is cloned so that changes such as setIsDemoVersion on the copy don't reach
        // the original; extraData and the other fields are shared with the original.
        clone.structure = this.structure.clone();
        return clone;
    }

    @SuppressWarnings("unchecked")
    public Reader createReader() {
        Class<? extends Reader> readerClass;
        try {
            readerClass = (Class<? extends Reader>) Class.forName(readerClassName);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(String.format("Cannot get class for '%s'.", readerClassName), e);
        }
        try {
            // getConstructor finds only a public constructor taking an Exam, so each reader class
            // stored here must declare one; every reflection failure is rethrown unchecked with
            // the class name.
            return readerClass.getConstructor(Exam.class).newInstance(this);
        } catch (InstantiationException e) {
            throw new RuntimeException(String.format("Cannot instantiate Reader instance for class '%s'.", readerClassName), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format("Cannot instantiate Reader instance for class '%s'.", readerClassName), e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(String.format("Cannot instantiate Reader instance for class '%s'.", readerClassName), e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(String.format("Cannot instantiate Reader instance for class '%s'.", readerClassName), e);
        }
    }

    public String getFilePath() {
        return examFilePath;
    }

    public ExamFile getExamFile() {
        // Builds a new ExamFile around the stored path on each call.
        return new ExamFile(new File(getFilePath()));
    }

    public Type getType() {
        return type;
    }

    public Structure getStructure() {
        return structure;
    }

    public int getPassingScore() {
        return passingScore;
    }

    public boolean hasDescription() {
        return hasDescription;
    }

    public boolean hasExtraData() {
        return (extraData != null);
    }

    public Parcelable getExtraData() {
        return extraData;
    }

    public boolean containsQuestions() {
        // True when the structure has at least one section or at least one variant.
        return (!structure.getSections().isEmpty() || !structure.getVariants().isEmpty());
    }

    public String getDisplayName() {
        // Computed once from the file path and then cached; later calls and parcelled copies reuse
        // the value.
        if (examDisplayName == null) {
            examDisplayName = new ExamFile(new File(this.examFilePath)).getDisplayName();
        }
        return examDisplayName;
    }

    public void setIsDemoVersion(boolean isDemoVersion) {
        structure.setIsDemoVersion(isDemoVersion);
    }

    protected int getDescriptionOffset() {
        return descriptionOffset;
    }
}
