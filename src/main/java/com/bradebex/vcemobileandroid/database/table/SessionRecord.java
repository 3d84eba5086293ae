package com.bradebex.vcemobileandroid.database.table;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import com.bradebex.vcemobileandroid.database.AbstractTable;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.DateFormat;
import java.util.Date;

/** Describes a Practice Session. */
@DatabaseTable(tableName = SessionRecord.TABLE_NAME)
public class SessionRecord extends AbstractTable {

    /** Name of this table. */
    public static final String TABLE_NAME = "sessions";

    /** Name of {@link #examId} field. */
    public static final String FIELD_EXAM_ID = "exam_id";
    /** Name of {@link #startTime} field. */
    public static final String FIELD_START_TIME = "start_time";
    /** Name of {@link #suspended} field. */
    public static final String FIELD_SUSPENDED = "suspended";
    /** Name of {@link #learningModeEnabled} field. */
    public static final String FIELD_LEARNING_MODE_ENABLED = "learning_mode_enabled";
    /** Name of {@link #questionCount} field. */
    public static final String FIELD_QUESTION_COUNT = "question_count";
    /** Name of {@link #correctQuestionCount} field. */
    public static final String FIELD_CORRECT_QUESTION_COUNT = "correct_question_count";
    /** Name of {@link #currentQuestionIndex} field. */
    public static final String FIELD_CURRENT_QUESTION_INDEX = "current_question_index";
    /** The {@link Parcelable.Creator} that instantiates {@link SessionRecord} objects. */
    public static final Parcelable.Creator<SessionRecord> CREATOR = new Parcelable.Creator<SessionRecord>() {
        /*
        * (non-Javadoc)
        *
        * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
        */
        @Override
        public SessionRecord createFromParcel(Parcel source) {
            return new SessionRecord(source);
        }

        /*
        * (non-Javadoc)
        *
        * @see android.os.Parcelable.Creator#newArray(int)
        */
        @Override
        public SessionRecord[] newArray(int size) {
            return new SessionRecord[size];
        }
    };
    /** Correctness flags of questions, keyed by question offset. */
    private final SparseBooleanArray questionsCorrectness = new SparseBooleanArray();
    /** ID of an exam session was started for. */
    @DatabaseField(columnName = FIELD_EXAM_ID)
    private long examId;
    /** Timestamp of the date and time session is started (in milliseconds). */
    @DatabaseField(columnName = FIELD_START_TIME)
    private long startTime;
    /** Flag of session is suspended. */
    @DatabaseField(columnName = FIELD_SUSPENDED)
    private boolean suspended;
    /** Flag of session with enabled learning mode or not */
    @DatabaseField(columnName = FIELD_LEARNING_MODE_ENABLED)
    private boolean learningModeEnabled;
    /** Count of questions in the session. */
    @DatabaseField(columnName = FIELD_QUESTION_COUNT)
    private int questionCount;
    /** Count of correct answers. */
    @DatabaseField(columnName = FIELD_CORRECT_QUESTION_COUNT)
    private int correctQuestionCount;
    /** Index of a current question. */
    @DatabaseField(columnName = FIELD_CURRENT_QUESTION_INDEX)
    private int currentQuestionIndex;

    /** Default constructor required by {@link com.j256.ormlite dao} framework. */
    public SessionRecord() {
        super();
        // A new session starts at the current time. ORMLite also uses this constructor when
        // loading a row and then sets start_time from the column, so the stored value wins.
        this.startTime = System.currentTimeMillis();
    }

    /** Constructor used by {@link Parcelable.Creator#createFromParcel(android.os.Parcel)} method. */
    protected SessionRecord(Parcel source) {
        super(source);
        this.examId = source.readLong();
        this.startTime = source.readLong();
        this.suspended = (source.readInt() == 1);
        this.learningModeEnabled = (source.readInt() == 1);
        this.questionCount = source.readInt();
        this.correctQuestionCount = source.readInt();
        this.currentQuestionIndex = source.readInt();
        // questionsCorrectness has no database column, so only the parcel carries it. It is
        // written as a count followed by key and flag pairs.
        int questionsCorrectnessCount = source.readInt();
        for(int i = 0; i < questionsCorrectnessCount; i++) {
            // Each pair is read key first, then the flag as 1 or 0.
            this.questionsCorrectness.put(source.readInt(), (source.readInt() == 1));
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

        dest.writeLong(examId);
        dest.writeLong(startTime);
        dest.writeInt(suspended ? 1 : 0);
        dest.writeInt(learningModeEnabled ? 1 : 0);
        dest.writeInt(questionCount);
        dest.writeInt(correctQuestionCount);
        dest.writeInt(currentQuestionIndex);
        // Entries are written in the array's own order, which is ascending offset. Reading them
        // back with put restores the same contents.
        final int questionsCorrectnessCount = questionsCorrectness.size();
        dest.writeInt(questionsCorrectnessCount);
        for(int i = 0; i < questionsCorrectnessCount; i++) {
            final int key = questionsCorrectness.keyAt(i);
            dest.writeInt(key);
            dest.writeInt(questionsCorrectness.get(key, false) ? 1 : 0);
        }
    }

    /** Returns value of {@link #examId} field. */
    public long getExamId() { return examId; }

    /** Sets value of {@link #examId} field. */
    public void setExamId(long examId) { this.examId = examId; }

    /** Returns value of {@link #suspended} field. */
    public boolean isSuspended() { return suspended; }

    /** Sets value of {@link #suspended} field. */
    public void setSuspended(boolean suspended) { this.suspended = suspended; }

    /** Returns value of {@link #learningModeEnabled} field. */
    public boolean isLearningModeEnabled() { return learningModeEnabled; }

    /** Sets value of {@link #learningModeEnabled} field. */
    public void setLearningModeEnabled(boolean learningModeEnabled) {
        this.learningModeEnabled = learningModeEnabled;
    }

    /** Returns value of {@link #questionCount} field. */
    public int getQuestionCount() { return questionCount; }

    /** Sets value of {@link #questionCount} field. */
    public void setQuestionCount(int questionCount) { this.questionCount = questionCount; }

    /** Returns value of {@link #correctQuestionCount} field. */
    public int getCorrectQuestionCount() { return correctQuestionCount; }

    /**
     * Sets if a question is correct answered or not.
     *
     * @param question the required question with set answer.
     */
    public void setQuestionsCorrectnessFlag(Question question) {
        // The flag is keyed by the question's offset.
        setQuestionCorrectnessFlag(question.getOffset(), question.isCorrect());
    }

    /**
     * Sets if a question is correct answered or not.
     *
     * @param questionOffset the offset of a required question.
     * @param correct        the value (<b>true</b> means a question was answered correct).
     */
    public void setQuestionCorrectnessFlag(int questionOffset, boolean correct) {
        // put replaces an earlier flag for the same offset, so answering a question again changes
        // its flag instead of counting it twice.
        questionsCorrectness.put(questionOffset, correct);
        updateCorrectQuestionCount();
    }

    /** Updates {@link #correctQuestionCount} field with actual value. */
    private void updateCorrectQuestionCount() {
        // This recounts every true flag rather than adjusting by one. For example, offsets 10 and
        // 20 set true, then 10 set false, gives 1. Only flags held in this instance are counted,
        // so a count loaded from the database is replaced on the first call.
        final int questionsCorrectnessCount = questionsCorrectness.size();
        int correctQuestionCount = 0;
        for(int i = 0; i < questionsCorrectnessCount; i++) {
            if(questionsCorrectness.get(questionsCorrectness.keyAt(i), false)) {
                correctQuestionCount++;
            }
        }
        this.correctQuestionCount = correctQuestionCount;
    }

    /** Returns value of {@link #currentQuestionIndex} field. */
    public int getCurrentQuestionIndex() { return currentQuestionIndex; }

    /** Sets value of {@link #currentQuestionIndex} field. */
    public void setCurrentQuestionIndex(int currentQuestionIndex) {
        this.currentQuestionIndex = currentQuestionIndex;
    }

    /** Returns formatted {@link #startTime} field ready to show to user. */
    public String getFormattedStartTime() {
        // The default short date and time style is used, with the device's default locale and time
        // zone.
        return DateFormat.getInstance().format(new Date(startTime));
    }

    /** Returns count of answered questions in percents of {@link #questionCount}. */
    public int getProgress(DatabaseHelper databaseHelper) {
        // The float cast before dividing avoids integer division. For example, 3 answered of 8
        // gives 37.5, rounded to 38.
        final int answeredQuestionCount = databaseHelper.getSessionQuestionDao().getAnsweredQuestionCount(this);
        return Math.round((float) answeredQuestionCount / questionCount * 100f);
    }

    /** Returns count of incorrect questions. */
    public int getIncorrectQuestionCount() {
        // Unanswered questions count as incorrect here. For example, 20 questions with 7 correct
        // gives 13.
        return questionCount - correctQuestionCount;
    }

    /** Returns count of correct questions in percents. */
    public int getScorePercents() {
        // This uses the same float division and rounding as getProgress. For example, 7 correct of
        // 20 gives 35.
        return Math.round((float) correctQuestionCount / questionCount * 100f);
    }
}
