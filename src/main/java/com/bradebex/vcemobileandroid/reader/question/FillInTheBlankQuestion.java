/*
 * Models a free-text question whose typed answer is compared against a list of accepted answers.
 * Flags control case sensitivity, the collapsing of repeated spaces and trimming. The Parcel form
 * is written and read in one fixed order: parent fields, answer count and strings, the three
 * flags, and then the user answer. The user answer starts empty, is set by the caller, and is
 * stored to and restored from the session record's answer field as plain text.
 */
package com.bradebex.vcemobileandroid.reader.question;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public abstract class FillInTheBlankQuestion extends Question {

    private final List<String> answers;
    /**
     * Starts as empty text; empty text marks the question as incomplete.
     */
    private String userAnswer;
    private boolean isCaseSensitive;
    private boolean shouldIgnoreMultipleSpaces;
    private boolean shouldTrimUserResponse;

    protected FillInTheBlankQuestion(Parcel in) {
        super(in);

        this.answers = new ArrayList<String>();
        this.userAnswer = "";

        final int answersSize = in.readInt();
        for (int i = 0; i < answersSize; i++) {
            answers.add(in.readString());
        }
        isCaseSensitive = in.readInt() == 1;
        shouldIgnoreMultipleSpaces = in.readInt() == 1;
        shouldTrimUserResponse = in.readInt() == 1;
        // The user answer read here replaces the empty default set above.
        userAnswer = in.readString();
    }

    public FillInTheBlankQuestion(Class<? extends Stream> streamClass, int questionType, int questionOffset, int sectionNumber) {
        super(streamClass, questionType, questionOffset, sectionNumber);

        this.answers = new ArrayList<String>();
        this.userAnswer = "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(answers.size());
        for (String answer : answers) {
            dest.writeString(answer);
        }
        dest.writeInt(isCaseSensitive ? 1 : 0);
        dest.writeInt(shouldIgnoreMultipleSpaces ? 1 : 0);
        dest.writeInt(shouldTrimUserResponse ? 1 : 0);
        dest.writeString(userAnswer);
    }

    @Override
    public QuestionType getType() {
        return QuestionType.FillInTheBlank;
    }

    @Override
    public boolean isCorrect() {
        String preparedUserAnswer = userAnswer;
        if (shouldIgnoreMultipleSpaces) {
            // The replacement repeats until no double space remains, because one pass turns four
            // spaces into two; "a    b" becomes "a  b" and then "a b".
            while (preparedUserAnswer.contains("  ")) {
                preparedUserAnswer = preparedUserAnswer.replace("  ", " ");
            }
        }
        // Collapsing runs before trimming. The same two steps are applied to each accepted answer,
        // so both sides are compared in the same form, and the trim flag also governs the accepted
        // answers.
        if (shouldTrimUserResponse) {
            preparedUserAnswer = preparedUserAnswer.trim();
        }
        for (String answer : answers) {
            String preparedAnswer = answer;
            if (shouldIgnoreMultipleSpaces) {
                while (preparedAnswer.contains("  ")) {
                    preparedAnswer = preparedAnswer.replace("  ", " ");
                }
            }
            if (shouldTrimUserResponse) {
                preparedAnswer = preparedAnswer.trim();
            }

            // Returns on the first accepted answer that matches. With no accepted answers, the
            // result is false.
            if (isCaseSensitive && preparedAnswer.equals(preparedUserAnswer)) {
                return true;
            } else if (!isCaseSensitive && preparedAnswer.equalsIgnoreCase(preparedUserAnswer)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isIncompleted() {
        return TextUtils.isEmpty(userAnswer);
    }

    @Override
    public void saveToDatabase(Context context, SessionQuestionRecord sessionQuestionRecord) {
        sessionQuestionRecord.setAnswer(userAnswer);
        // An empty answer is saved as null in the user-friendly column but kept as empty text in
        // the answer column.
        sessionQuestionRecord.setUserFriendlyAnswer((userAnswer.length() == 0) ? null : userAnswer);
    }

    @Override
    public void restoreFromDatabase(SessionQuestionRecord sessionQuestionRecord) {
        super.restoreFromDatabase(sessionQuestionRecord);

        // Restores the raw text written by saveToDatabase.
        userAnswer = sessionQuestionRecord.getAnswer();
    }

    public List<String> getAnswers() {
        return answers;
    }

    public boolean isCaseSensitive() {
        return isCaseSensitive;
    }

    public boolean isShouldIgnoreMultipleSpaces() {
        return shouldIgnoreMultipleSpaces;
    }

    public boolean isShouldTrimUserResponse() {
        return shouldTrimUserResponse;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        // Rejecting null keeps isCorrect and saveToDatabase from calling string methods on null.
        // An empty string is allowed and marks the question incomplete.
        if (userAnswer == null) {
            throw new IllegalArgumentException("User answer cannot be null.");
        }
        this.userAnswer = userAnswer;
    }

    /**
     * Accepted answers are only added to, and isCorrect tries them in insertion order.
     */
    protected void addAnswer(String answer) {
        this.answers.add(answer);
    }

    protected void setCaseSensitive(boolean isCaseSensitive) {
        this.isCaseSensitive = isCaseSensitive;
    }

    protected void setShouldIgnoreMultipleSpaces(boolean shouldIgnoreMultipleSpaces) {
        this.shouldIgnoreMultipleSpaces = shouldIgnoreMultipleSpaces;
    }

    protected void setShouldTrimUserResponse(boolean shouldTrimUserResponse) {
        this.shouldTrimUserResponse = shouldTrimUserResponse;
    }

}
