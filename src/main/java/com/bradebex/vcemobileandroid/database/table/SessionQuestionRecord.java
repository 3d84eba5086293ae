package com.bradebex.vcemobileandroid.database.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.database.AbstractTable;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Describes a question added to a {@link SessionRecord}. */
@DatabaseTable(tableName = SessionQuestionRecord.TABLE_NAME)
public class SessionQuestionRecord extends AbstractTable {

    /** Name of this table. */
    public static final String TABLE_NAME = "session_questions";

    /** Name of {@link #sessionId} field. */
    public static final String FIELD_SESSION_ID = "session_id";
    /** Name of {@link #questionOffset} field. */
    public static final String FIELD_QUESTION_OFFSET = "question_offset";
    /**
     * Name of the sectionId field.
     */
    public static final String FIELD_SECTION_ID = "section_id";
    /** Name of {@link #type} field. */
    public static final String FIELD_TYPE = "type";
    /** Name of {@link #answer} field. */
    public static final String FIELD_ANSWER = "answer";
    /** Name of {@link #userFriendlyAnswer} field. */
    public static final String FIELD_USER_FRIENDLY_ANSWER = "user_friendly_answer";
    /** Name of {@link #completed} field. */
    public static final String FIELD_COMPLETED = "completed";
    /** Name of {@link #corrected} field. */
    public static final String FIELD_CORRECTED = "corrected";
    /** Name of {@link #marked} field. */
    public static final String FIELD_MARKED = "marked";
    /** Name of {@link #extra} field. */
    public static final String FIELD_EXTRA = "extra";

    /** The {@link Parcelable.Creator} that instantiates {@link SessionQuestionRecord} objects. */
    public static final Parcelable.Creator<SessionQuestionRecord> CREATOR = new Parcelable.Creator<SessionQuestionRecord>() {
        /*
        * (non-Javadoc)
        *
        * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
        */
        @Override
        public SessionQuestionRecord createFromParcel(Parcel source) {
            return new SessionQuestionRecord(source);
        }

        /*
        * (non-Javadoc)
        *
        * @see android.os.Parcelable.Creator#newArray(int)
        */
        @Override
        public SessionQuestionRecord[] newArray(int size) {
            return new SessionQuestionRecord[size];
        }
    };

    /** ID of a session the question is added to. */
    @DatabaseField(columnName = FIELD_SESSION_ID)
    private long sessionId;
    /** Offset of the question. */
    @DatabaseField(columnName = FIELD_QUESTION_OFFSET)
    private int questionOffset;
    /**
     * ID of the section the question belongs to. It is parceled right after the offset.
     */
    @DatabaseField(columnName = FIELD_SECTION_ID)
    private int sectionId;
    /** Raw value of question's type. View {@link QuestionType}. */
    @DatabaseField(columnName = FIELD_TYPE)
    private int type;
    /** User's answer string. */
    @DatabaseField(canBeNull = false, columnName = FIELD_ANSWER)
    private String answer;
    /** User friendly answer string. */
    @DatabaseField(canBeNull = true, columnName = FIELD_USER_FRIENDLY_ANSWER)
    private String userFriendlyAnswer;
    /** If a question is completed. */
    @DatabaseField(columnName = FIELD_COMPLETED)
    private boolean completed;
    /** If a question is correct. */
    @DatabaseField(columnName = FIELD_CORRECTED)
    private boolean corrected;
    /** If a question is marked. */
    @DatabaseField(columnName = FIELD_MARKED)
    private boolean marked;
    /** Raw string of extra data. */
    @DatabaseField(canBeNull = true, columnName = FIELD_EXTRA)
    private String extra;

    /** Default constructor required by {@link com.j256.ormlite dao} framework. */
    public SessionQuestionRecord() {
        super();
    }

    /** Constructor used by {@link Parcelable.Creator#createFromParcel(android.os.Parcel)} method. */
    protected SessionQuestionRecord(Parcel source) {
        super(source);
        // The read order must mirror writeToParcel exactly: session ID, offset, section ID, type,
        // then flagged answer, flagged user-friendly answer, three booleans and flagged extra.
        this.sessionId = source.readLong();
        this.questionOffset = source.readInt();
        this.sectionId = source.readInt();
        this.type = source.readInt();
        // A string is read only when its preceding flag is 1. Otherwise the field stays null, so
        // null survives the round trip.
        if(source.readInt() == 1) {
            this.answer = source.readString();
        }
        if(source.readInt() == 1) {
            this.userFriendlyAnswer = source.readString();
        }
        // Booleans travel as ints: 1 is true, and any other value is false.
        this.completed = (source.readInt() == 1);
        this.corrected = (source.readInt() == 1);
        this.marked = (source.readInt() == 1);
        if(source.readInt() == 1) {
            this.extra = source.readString();
        }
    }

    /*
    * (non-Javadoc)
    *
    * @see com.bradebex.vcemobileandroid.database.AbstractTable#writeToParcel(android.os.Parcel, int)
    */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeLong(sessionId);
        dest.writeInt(questionOffset);
        dest.writeInt(sectionId);
        // The type is parceled as its raw int, not as a QuestionType, so an unknown value only
        // fails later in getType.
        dest.writeInt(type);

        // Nullable strings are preceded by a presence flag: 1 - present, 0 - null.
        if(answer != null) {
            // answer is declared not null in the database but may be null in memory, so it carries
            // a presence flag like the nullable strings.
            dest.writeInt(1);
            dest.writeString(answer);
        } else {
            dest.writeInt(0);
        }
        if(userFriendlyAnswer != null) {
            dest.writeInt(1);
            dest.writeString(userFriendlyAnswer);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(completed ? 1 : 0);
        dest.writeInt(corrected ? 1 : 0);
        dest.writeInt(marked ? 1 : 0);
        if(extra != null) {
            dest.writeInt(1);
            dest.writeString(extra);
        } else {
            dest.writeInt(0);
        }
    }

    /** Returns value of {@link #sessionId} field. */
    public long getSessionId() { return sessionId; }

    /** Sets value of {@link #sessionId} field. */
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }

    /** Returns value of {@link #questionOffset} field. */
    public int getQuestionOffset() { return questionOffset; }

    /** Sets value of {@link #questionOffset} field. */
    public void setQuestionOffset(int questionOffset) { this.questionOffset = questionOffset; }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /** Returns value of {@link #type} field as {@link QuestionType} constant. */
    public QuestionType getType() {
        // The raw value is looked up on each call. A value with no matching constant throws
        // instead of returning null.
        final QuestionType result = QuestionType.find(type);
        if(result == null) {
            throw new IllegalStateException(String.format("Question type enum entry with raw value %s not found.", type));
        }
        return result;
    }

    /** Sets value of {@link #type} field. */
    public void setType(QuestionType type) {
        // Null is rejected here. The int overload below accepts any raw value without checking it
        // against QuestionType.
        if(type == null) {
            throw new IllegalArgumentException("Type cannot be null.");
        }
        setType(type.getRawType());
    }

    /** Sets value of {@link #type} field. */
    public void setType(int type) { this.type = type; }

    /** Returns value of {@link #answer} field. */
    public String getAnswer() { return answer; }

    /** Sets value of {@link #answer} field. */
    public void setAnswer(String answer) { this.answer = answer; }

    /** Returns value of {@link #userFriendlyAnswer} field. */
    public String getUserFriendlyAnswer() { return userFriendlyAnswer; }

    /** Sets value of {@link #userFriendlyAnswer} field. */
    public void setUserFriendlyAnswer(String userFriendlyAnswer) { this.userFriendlyAnswer = userFriendlyAnswer; }

    /** Returns value of {@link #completed} field. */
    public boolean isCompleted() { return completed; }

    /** Sets value of {@link #completed} field. */
    public void setCompleted(boolean completed) { this.completed = completed; }

    /** Returns value of {@link #corrected} field. */
    public boolean isCorrected() { return corrected; }

    /** Sets value of {@link #corrected} field. */
    public void setCorrected(boolean corrected) { this.corrected = corrected; }

    /** Returns value of {@link #marked} field. */
    public boolean isMarked() { return marked; }

    /** Sets value of {@link #marked} field. */
    public void setMarked(boolean marked) { this.marked = marked; }

    /** Returns value of {@link #extra} field. */
    public String getExtra() { return extra; }

    /** Sets value of {@link #extra} field. */
    public void setExtra(String extra) { this.extra = extra; }
}
