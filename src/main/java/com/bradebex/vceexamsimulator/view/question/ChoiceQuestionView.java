/*
 * Shared base for single- and multiple-choice question screens, hosting an answers view, a details
 * button and an explanation built from answer letters. After QuestionView.bind validates and
 * stores the question, onQuestionBound shows or hides the details button, hands the question to
 * the answers view and registers this view as its own explanation listener. Showing the
 * explanation fills in the user's letters and the correct letters and switches the answers view to
 * show the correct answers; hiding it only switches that display off. The concrete subclasses
 * supply the supported question type.
 */
package com.bradebex.vceexamsimulator.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.exam.question.component.Answer;

import java.util.Collection;

import unnamed.ChoiceQuestion;
import unnamed.CollectionFunctions;
import unnamed.Condition;
import unnamed.TextJoiner;

public abstract class ChoiceQuestionView extends QuestionView implements OnExplanationStateChangedListener {

    protected ChoiceQuestionView(Context context) {
        super(context);
    }

    protected ChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected ChoiceQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Also enables or disables the answers view, which QuestionView.setExplanationVisible relies
     * on to lock input while the explanation is visible.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        holder.answersView.setEnabled(enabled);
    }

    @Override
    protected int getViewLayoutResourceId() {
        return R.layout.view_choice_question;
    }

    @Override
    protected QuestionViewHolder getViewHolder() {
        return holder;
    }

    @Override
    protected void onQuestionBound() {
        holder.detailsButton.setVisibility(getQuestion().hasDetails() ? View.VISIBLE : View.GONE);
        holder.answersView.bind(getQuestion(), this);

        holder.detailsButton.setOnClickListener(this::onDetailsClicked);
        setOnExplanationStateChangedListener(this);
    }

    private void onDetailsClicked(View v) {
        // Each listener registered in choiceQuestionListeners is called with no arguments.
        getListenersHolder().choiceQuestionListeners().forEach(listener -> listener.call());
    }

    @Override
    public ChoiceQuestion getQuestion() {
        return (ChoiceQuestion) super.getQuestion();
    }

    @Override
    public void onExplanationShown() {
        // The letters are rebuilt each time the explanation is shown, so they reflect the answers
        // checked at that moment.
        bindExplanationAnswer();
        holder.answersView.setCorrectAnswersShown(true);
    }

    @Override
    public void onExplanationHidden() {
        holder.answersView.setCorrectAnswersShown(false);
    }

    private void bindExplanationAnswer() {
        String explanation = getContext().getString(R.string.choiceQuestionExplanationAnswer,
                getContext().getString(R.string.question_yourAnswer, getCheckedAnswersLetters()),
                getContext().getString(R.string.question_correctAnswer, getCorrectAnswersLetters()));

        holder.explanationAnswerView.setHtml(explanation);
    }

    private String getCheckedAnswersLetters() {
        return joinLetters(Answer::isChecked);
    }

    private String getCorrectAnswersLetters() {
        return joinLetters(Answer::isCorrect);
    }

    /**
     * Filters the question's answers, maps each kept answer to its letter and joins the letters
     * with ", ". For example, checked answers B and D give "B, D".
     */
    private String joinLetters(Condition<Answer> answerFilter) {
        Collection<Answer> answers = getQuestion().getAnswers();
        Collection<Answer> filteredAnswers = CollectionFunctions.filter(answers, answerFilter);
        Collection<String> letters = CollectionFunctions.transform(filteredAnswers, Answer::getLetter);

        return TextJoiner.withSeparator(", ").join(letters);
    }

    private final ChoiceQuestionHolder holder = new ChoiceQuestionHolder();
}
