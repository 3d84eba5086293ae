/*
 * Models a single- or multiple-choice question over a set of answers, with optional answer
 * shuffling and an optional case study. The raw type selects single versus multiple choice. The
 * Parcel form is written and read in one fixed order: parent fields, answers, shuffle flag, and a
 * 1/0 flag guarding the case study. Saving to a session record stores the checked answers by
 * original letter and stores the display order in the extra field. Restoring checks those answers
 * again and hands the order back to Answers.setOrder.
 */
package com.bradebex.vcemobileandroid.reader.question;

import android.content.Context;
import android.os.Parcel;

import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.question.component.Answer;
import com.bradebex.vcemobileandroid.reader.question.component.Answers;
import com.bradebex.vcemobileandroid.reader.question.component.CaseStudy;
import com.bradebex.vcemobileandroid.reader.stream.Stream;
import com.bradebex.vcemobileandroid.util.StringsSeparator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoiceQuestion extends Question {

    /**
     * Raw type 0 means single choice; any other raw type is treated as multiple choice.
     */
    private static final int SINGLE_CHOICE_QUESTION_RAW_TYPE = 0;

    private final Answers answers;
    private boolean allowShuffleAnswers;
    private CaseStudy caseStudy;

    public ChoiceQuestion(Class<? extends Stream> streamClass, int questionType, int questionOffset, int sectionNumber) {
        super(streamClass, questionType, questionOffset, sectionNumber);

        this.answers = new Answers();
    }

    protected ChoiceQuestion(Parcel in) {
        super(in);

        this.answers = in.readParcelable(Answers.class.getClassLoader());
        this.allowShuffleAnswers = in.readInt() == 1;

        // A 1 flag means a case study follows. It must mirror the flag written in writeToParcel,
        // or the Parcel is read out of step.
        if (in.readInt() == 1) {
            this.caseStudy = in.readParcelable(CaseStudy.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(answers, 0);
        dest.writeInt(allowShuffleAnswers ? 1 : 0);

        if (caseStudy != null) {
            dest.writeInt(1);
            dest.writeParcelable(caseStudy, 0);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public QuestionType getType() {
        return isSingleChoice() ? QuestionType.SingleChoice : QuestionType.MultipleChoice;
    }

    @Override
    public boolean isCorrect() {
        // Correct only when every answer passes its own isCorrectlyAnswered check, so unchecked
        // wrong answers must also pass. An empty answer set counts as correct.
        for (Answer answer : answers) {
            if (!answer.isCorrectlyAnswered()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isIncompleted() {
        // Incomplete while no answer is checked, including when there are no answers at all.
        for (Answer answer : answers) {
            if (answer.isChecked()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void saveToDatabase(Context context, SessionQuestionRecord sessionQuestionRecord) {
        JsonArray answerJson = new JsonArray();
        StringBuilder userFriendlyAnswerBuilder = new StringBuilder();
        StringsSeparator userFriendlyAnswerSeparator = new StringsSeparator(", ");
        // Checked answers are stored by original letter so they still match after reshuffling. The
        // user-friendly text uses the letters as displayed, joined through a StringsSeparator
        // built with ", ".
        for (Answer answer : answers) {
            if (answer.isChecked()) {
                answerJson.add(new JsonPrimitive(answer.getOriginalLetter()));
                userFriendlyAnswerBuilder.append(userFriendlyAnswerSeparator).append(answer.getShuffledLetter());
            }
        }
        sessionQuestionRecord.setAnswer(answerJson.toString());
        String userFriendlyAnswer = userFriendlyAnswerBuilder.toString();
        // With nothing checked the builder stays empty, and the column is set to null instead of
        // an empty string.
        if (userFriendlyAnswer.length() == 0) {
            userFriendlyAnswer = null;
        }
        sessionQuestionRecord.setUserFriendlyAnswer(userFriendlyAnswer);

        // store answers order in the sessionQuestionRecord.extra field
        JsonArray answersOrderJson = new JsonArray();
        // Records every answer's original letter in its current display order so a shuffled layout
        // can be rebuilt on restore.
        for (Answer answer : answers) {
            answersOrderJson.add(new JsonPrimitive(answer.getOriginalLetter()));
        }
        sessionQuestionRecord.setExtra(answersOrderJson.toString());
    }

    @Override
    public void restoreFromDatabase(SessionQuestionRecord sessionQuestionRecord) {
        super.restoreFromDatabase(sessionQuestionRecord);

        // Expects the answer field to hold a JSON array of original letters. A letter with no
        // matching answer throws IllegalStateException, and any answers matched before it stay
        // checked.
        JsonArray answerJson = new JsonParser().parse(sessionQuestionRecord.getAnswer()).getAsJsonArray();
        for (JsonElement element : answerJson) {
            String checkedAnswerOriginalLetter = element.getAsString();
            Answer answer = getAnswers().findByOriginalLetter(checkedAnswerOriginalLetter);
            if (answer == null) {
                throw new IllegalStateException("Answer not found.");
            }
            answer.setChecked(true);
        }

        // The extra field must hold the order array written by saveToDatabase; the parsed letters
        // are passed to setOrder.
        JsonArray answersOrderJson = new JsonParser().parse(sessionQuestionRecord.getExtra()).getAsJsonArray();
        List<String> orderedLetters = new ArrayList<String>();
        for (JsonElement element : answersOrderJson) {
            orderedLetters.add(element.getAsString());
        }
        answers.setOrder(orderedLetters);
    }

    @Override
    public void doPostProcessing(Context context) {
        // Shuffling happens only here, and only when the question allows it.
        if (allowShuffleAnswers) {
            answers.shuffle(context);
        }
    }

    public boolean isSingleChoice() {
        return getRawType() == SINGLE_CHOICE_QUESTION_RAW_TYPE;
    }

    public Answers getAnswers() {
        return answers;
    }

    public boolean hasCaseStudy() {
        return this.caseStudy != null;
    }

    public CaseStudy getCaseStudy() {
        return caseStudy;
    }

    /**
     * Concatenates the displayed letters of the checked answers with no separator; for example,
     * checked answers shown as A and C give "AC".
     */
    public String getCheckedAnswersPositionLetters() {
        StringBuilder sb = new StringBuilder();
        for (Answer answer : answers) {
            if (answer.isChecked()) {
                sb.append(answer.getShuffledLetter());
            }
        }
        return sb.toString();
    }

    /**
     * Same as above but for the right answers, giving the displayed letters of the key.
     */
    public String getCorrectAnswersPositionLetters() {
        StringBuilder sb = new StringBuilder();
        for (Answer answer : answers) {
            if (answer.isRightAnswer()) {
                sb.append(answer.getShuffledLetter());
            }
        }
        return sb.toString();
    }

    protected void setAllowShuffleAnswers(boolean allowShuffleAnswers) {
        this.allowShuffleAnswers = allowShuffleAnswers;
    }

    /**
     * Rejects null, so once a case study is set, this method cannot clear it.
     */
    protected void setCaseStudy(CaseStudy caseStudy) {
        if (caseStudy == null) {
            throw new IllegalArgumentException("Case study cannot be null.");
        }

        this.caseStudy = caseStudy;
    }
}
