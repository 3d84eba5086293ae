/*
 * Question screen for fill-in-the-blank questions, where the answer is typed into a text field.
 * Binding copies the stored user answer into the field. Each later edit is written back to the
 * question and reported through onQuestionChanged to the answer listener. While the explanation is
 * shown, the field is disabled and the explanation lists the user's answer beside each correct
 * answer.
 */
package com.bradebex.vceexamsimulator.view.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;

import unnamed.FillInTheBlankQuestion;
import unnamed.QuestionType;

public class FillInTheBlankQuestionView extends QuestionView implements TextWatcher, OnExplanationStateChangedListener {

    public static FillInTheBlankQuestionView create(Context context) {
        return new FillInTheBlankQuestionView(context);
    }

    public FillInTheBlankQuestionView(Context context) {
        super(context);
    }

    public FillInTheBlankQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillInTheBlankQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        holder.answerEditText.setEnabled(enabled);
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.FILL_IN_THE_BLANK;
    }

    @Override
    protected int getViewLayoutResourceId() {
        return R.layout.view_fill_in_the_blank_question;
    }

    @Override
    protected QuestionViewHolder getViewHolder() {
        return holder;
    }

    @Override
    protected void onQuestionBound() {
        // The watcher is detached while the stored answer is loaded, so setText does not echo that
        // text back through afterTextChanged as a user edit. Removing it first also keeps repeated
        // binds from registering it twice.
        holder.answerEditText.removeTextChangedListener(this);
        holder.answerEditText.setText(getQuestion().getUserAnswer());
        holder.answerEditText.addTextChangedListener(this);
        setOnExplanationStateChangedListener(this);
    }

    @Override
    public FillInTheBlankQuestion getQuestion() {
        return (FillInTheBlankQuestion) super.getQuestion();
    }

    @Override
    public void onExplanationShown() {
        bindExplanationAnswer();
    }

    @Override
    public void onExplanationHidden() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after each edit and stores the full text as the user answer before notifying, so the
     * listener sees the updated question.
     */
    @Override
    public void afterTextChanged(Editable s) {
        getQuestion().setUserAnswer(s.toString());
        onQuestionChanged();
    }

    /**
     * Joins the correct answers with ", " by hand, so ["a", "b"] becomes "a, b". The final text
     * uses the same format string as choice questions.
     */
    private void bindExplanationAnswer() {
        StringBuilder correctAnswersBuilder = new StringBuilder();
        for (String answer : getQuestion().getCorrectAnswers()) {
            if (correctAnswersBuilder.length() > 0) {
                correctAnswersBuilder.append(", ");
            }
            correctAnswersBuilder.append(answer);
        }

        String explanation = getContext().getString(R.string.choiceQuestionExplanationAnswer,
                getContext().getString(R.string.question_yourAnswer, getQuestion().getUserAnswer()),
                getContext().getString(R.string.question_correctAnswer, correctAnswersBuilder.toString()));

        holder.explanationAnswerView.setHtml(explanation);
    }

    private final FillInTheBlankQuestionHolder holder = new FillInTheBlankQuestionHolder();
}
