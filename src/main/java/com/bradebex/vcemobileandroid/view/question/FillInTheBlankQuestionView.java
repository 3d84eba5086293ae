/*
 * Shows a fill-in-the-blank question as an editable text field plus an explanation section.
 * onViewPrepared injects the views and attaches a text watcher, and bindView writes the model's
 * stored answer into the field. Every later edit is copied back to the FillInTheBlankQuestion, the
 * state-change observer runs, and the explanation comparing the typed answer with the accepted
 * answers is rebuilt. setExplanationVisibility shows or hides that section and can scroll to it
 * after a delay.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.question.FillInTheBlankQuestion;
import com.bradebex.vcemobileandroid.view.htmlview.HtmlView;

public class FillInTheBlankQuestionView extends QuestionView {

    @InjectView(R.id.userAnswer)
    EditText userAnswerEditText;

    @InjectView(R.id.explanationContainer)
    LinearLayout explanationContainerView;

    @InjectView(R.id.explanationAnswers)
    HtmlView explanationAnswersView;

    public FillInTheBlankQuestionView(Context context) {
        super(context);
    }

    public FillInTheBlankQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillInTheBlankQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling removes the input field from the layout (GONE) rather than greying it out.
        // This needs userAnswerEditText injected first.
        userAnswerEditText.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_question_fill_in_the_blank;
    }

    @Override
    protected QuestionType[] getSupportedQuestionTypes() {
        return new QuestionType[]{QuestionType.FillInTheBlank};
    }

    @Override
    protected void onViewPrepared() {
        super.onViewPrepared();
        Views.inject(this);

        userAnswerEditText.addTextChangedListener(new UserAnswerTextWatcher());
    }

    @Override
    protected void bindView() {
        super.bindView();

        // If the watcher is already attached, this setText fires afterTextChanged. That writes the
        // same text back to the model and calls the state-change observer.
        userAnswerEditText.setText(getFillInTheBlankQuestion().getUserAnswer());
    }

    @Override
    public boolean isExplanationVisible() {
        return explanationContainerView.getVisibility() == VISIBLE;
    }

    @Override
    public void setExplanationVisibility(boolean visible, boolean animate) {
        // The text is refreshed only when showing. Hiding leaves the last text in place, and
        // unlike the choice view there is no answer colouring to reset.
        if (visible) {
            updateExplanationAnswers();
        }

        explanationContainerView.setVisibility(visible ? VISIBLE : GONE);

        if (visible && animate) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getViewHolder().scrollView.scrollToView(explanationContainerView);
                }
            }, SCROLL_TO_EXPLANATION_DELAY);
        }
    }

    @Override
    protected void callQuestionStateChangeObserver() {
        super.callQuestionStateChangeObserver();
        updateExplanationAnswers();
    }

    private void updateExplanationAnswers() {
        // Joins the accepted answers with ", ". For ["color", "colour"] this gives "color,
        // colour", and an empty list gives an empty string. The length check keeps a separator
        // from leading the first item.
        StringBuilder correctAnswer = new StringBuilder();
        for (String answer : getFillInTheBlankQuestion().getAnswers()) {
            if (correctAnswer.length() > 0) {
                correctAnswer.append(", ");
            }
            correctAnswer.append(answer);
        }
        // Reuses the choice-question template, with the raw typed text as the user's answer.
        String answersHtml = getContext().getString(R.string.choiceQuestionExplanationAnswer,
                getContext().getString(R.string.question_yourAnswer, getFillInTheBlankQuestion().getUserAnswer()),
                getContext().getString(R.string.question_correctAnswer, correctAnswer.toString())
        );

        explanationAnswersView.setHtml(answersHtml);
    }

    private FillInTheBlankQuestion getFillInTheBlankQuestion() {
        return (FillInTheBlankQuestion) getQuestion();
    }

    /**
     * Only afterTextChanged does any work. The other two callbacks are required by TextWatcher and
     * left empty.
     */
    private class UserAnswerTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs on every edit and stores the full current text, so the model always matches the
            // field.
            getFillInTheBlankQuestion().setUserAnswer(editable.toString());
            callQuestionStateChangeObserver();
        }
    }
}
