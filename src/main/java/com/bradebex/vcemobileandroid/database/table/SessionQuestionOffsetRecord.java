package com.bradebex.vcemobileandroid.database.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.database.AbstractTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Describes the table of offsets for questions added to a session. */
@DatabaseTable(tableName = SessionQuestionOffsetRecord.TABLE_NAME)
public class SessionQuestionOffsetRecord extends AbstractTable {

    /** Name of this table. */
    public static final String TABLE_NAME = "sessions_question_offsets";

    /** Name of {@link #sessionId} field. */
    public static final String FIELD_SESSION_ID = "session_id";
    /** Name of {@link #questionOffset} field. */
    public static final String FIELD_QUESTION_OFFSET = "question_offset";
    /** Name of {@link #sectionId} field. */
    public static final String FIELD_SECTION_ID = "section_id";

    /** The {@link Parcelable.Creator} that instantiates {@link SessionQuestionOffsetRecord} objects. */
    public static final Parcelable.Creator<SessionQuestionOffsetRecord> CREATOR = new Parcelable.Creator<SessionQuestionOffsetRecord>() {
        /*
        * (non-Javadoc)
        *
        * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
        */
        @Override
        public SessionQuestionOffsetRecord createFromParcel(Parcel source) {
            return new SessionQuestionOffsetRecord(source);
        }

        /*
        * (non-Javadoc)
        *
        * @see android.os.Parcelable.Creator#newArray(int)
        */
        @Override
        public SessionQuestionOffsetRecord[] newArray(int size) {
            // The platform calls this to size arrays when unparceling. The slots start as null.
            return new SessionQuestionOffsetRecord[size];
        }
    };

    /** ID of a session the question is added to. */
    @DatabaseField(columnName = FIELD_SESSION_ID)
    private long sessionId;

    /** Offset of a question within an exam's data stream. */
    @DatabaseField(columnName = FIELD_QUESTION_OFFSET)
    private int questionOffset;

    /**
     * ID of the section the question belongs to. The DAO counts, lists and groups offsets by this
     * column.
     */
    @DatabaseField(columnName = FIELD_SECTION_ID)
    private int sectionId;

    /** Default constructor required by {@link com.j256.ormlite dao} framework. */
    public SessionQuestionOffsetRecord() {
        super();
    }

    /** Constructor used by {@link Parcelable.Creator#createFromParcel(android.os.Parcel)} method. */
    protected SessionQuestionOffsetRecord(Parcel source) {
        // Fields must be read in the order writeToParcel writes them, after the base-class state:
        // session ID as a long, then offset and section ID as ints. A mismatch shifts every later
        // value.
        super(source);
        this.sessionId = source.readLong();
        this.questionOffset = source.readInt();
        this.sectionId = source.readInt();
    }

    /*
    * (non-Javadoc)
    *
    * @see com.bradebex.vcemobileandroid.database.AbstractTable#writeToParcel(android.os.Parcel, int)
    */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base-class state goes first so the parcel constructor can read it back through
        // super(source) before its own fields.
        super.writeToParcel(dest, flags);

        dest.writeLong(sessionId);
        dest.writeInt(questionOffset);
        dest.writeInt(sectionId);
    }

    /** Returns value of {@link #sessionId} field. */
    public long getSessionId() { return sessionId; }

    /** Sets value of {@link #sessionId} field. */
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }

    /** Returns value of {@link #questionOffset} field. */
    public int getQuestionOffset() { return questionOffset; }

    /** Sets value of {@link #questionOffset} field. */
    public void setQuestionOffset(int questionOffset) {
        this.questionOffset = questionOffset;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }
}
