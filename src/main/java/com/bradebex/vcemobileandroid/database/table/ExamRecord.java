package com.bradebex.vcemobileandroid.database.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.database.AbstractTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Describes the table of exams, known by the identifier of their file's content. */
@DatabaseTable(tableName = ExamRecord.TABLE_NAME)
public class ExamRecord extends AbstractTable {

    /** Name of this table. */
    public static final String TABLE_NAME = "exams";

    /** Name of {@link #identifier} field. */
    public static final String FIELD_IDENTIFIER = "identifier";

    /** The {@link Parcelable.Creator} that instantiates {@link ExamRecord} objects. */
    public static final Parcelable.Creator<ExamRecord> CREATOR = new Parcelable.Creator<ExamRecord>() {
        @Override
        public ExamRecord createFromParcel(Parcel source) {
            return new ExamRecord(source);
        }

        @Override
        public ExamRecord[] newArray(int size) {
            return new ExamRecord[size];
        }
    };

    /** Identifier of the exam file, see {@link com.bradebex.vcemobileandroid.exam.ExamFile#getIdentifier()}. */
    @DatabaseField(columnName = FIELD_IDENTIFIER, canBeNull = false, unique = true)
    private String identifier;

    /** Default constructor required by {@link com.j256.ormlite dao} framework. */
    public ExamRecord() {
        super();
    }

    /** Constructor used by {@link Parcelable.Creator#createFromParcel(android.os.Parcel)} method. */
    protected ExamRecord(Parcel source) {
        super(source);
        this.identifier = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(identifier);
    }

    /** Returns value of {@link #identifier} field. */
    public String getIdentifier() { return identifier; }

    /** Sets value of {@link #identifier} field. */
    public void setIdentifier(String identifier) { this.identifier = identifier; }
}
