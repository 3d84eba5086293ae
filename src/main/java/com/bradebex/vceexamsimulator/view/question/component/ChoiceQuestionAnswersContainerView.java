/*
 * Stacks one answer row per answer of a choice question in a vertical list and acts as the toggle
 * listener for every row. populate builds single- or multiple-choice rows from the question's
 * choice type, binds each row to its answer and the question change listener, and keeps the rows
 * in answerViews. Enabling, background updates and single-choice exclusion all reach the rows
 * through that collection. In single-choice mode, checking one row unchecks every other row.
 */
package com.bradebex.vceexamsimulator.view.question.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bradebex.vceexamsimulator.exam.question.component.Answer;
import com.bradebex.vceexamsimulator.view.question.QuestionChangeListener;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.ChoiceQuestion;
import unnamed.ChoiceType;

/**
 * Layout for all question answers
 */
public class ChoiceQuestionAnswersContainerView extends LinearLayout implements OnAnswerViewToggledListener {

    /**
     * Rows in the order they were added; populate only appends, so calling it a second time keeps
     * the earlier rows as well.
     */
    private final Collection<ChoiceQuestionAnswerView> answerViews = new ArrayList<>();
    private boolean singleChoice;

    public ChoiceQuestionAnswersContainerView(Context context) {
        super(context);
        setup();
    }

    public ChoiceQuestionAnswersContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ChoiceQuestionAnswersContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (ChoiceQuestionAnswerView answerView : answerViews) {
            answerView.setEnabled(enabled);
        }
    }

    @Override
    public void onAnswerViewToggled(ChoiceQuestionAnswerView view) {
        // Only a row that ends up checked triggers exclusion, so unchecking a row leaves the
        // others alone and a single-choice question can end with nothing selected. Example: rows
        // A, B, C with A checked; tapping C calls setChecked(false) on A and B, leaving only C
        // checked.
        if (singleChoice && view.isChecked()) {
            for (ChoiceQuestionAnswerView answerView : answerViews) {
                if (!answerView.equals(view)) {
                    answerView.setChecked(false);
                }
            }
        }
    }

    /**
     * Set content of this view to content from parameter Question
     *
     * @param question Question
     */
    public void populate(ChoiceQuestion question, QuestionChangeListener questionListener) {
        for (Answer answer : question.getAnswers()) {
            ChoiceQuestionAnswerView answerView;
            // Evaluated once per answer from the same question, so every row of one populate call
            // gets the same kind; for a question with no answers the flag keeps its previous
            // value.
            singleChoice = question.getChoiceType() == ChoiceType.SINGLE_CHOICE;
            if (singleChoice) {
                answerView = SingleChoiceQuestionAnswerView.create(getContext());
            } else {
                answerView = MultipleChoiceQuestionAnswerView.create(getContext());
            }
            answerView.setOnAnswerViewToggledListener(this);
            answerView.bind(answer, questionListener);

            // The row is both added as a child and tracked; setEnabled and updateBackgroundColors
            // walk only the tracked collection.
            addView(answerView);
            answerViews.add(answerView);
        }
    }

    /**
     * Set the color for every answer view
     *
     * @param finishMode - the finish mode flag
     */
    public void updateBackgroundColors(boolean finishMode) {
        for (ChoiceQuestionAnswerView answerView : answerViews) {
            answerView.updateBackgroundColor(finishMode);
        }
    }

    /**
     * Returns the field itself, so callers see rows added by later populate calls.
     */
    public Collection<ChoiceQuestionAnswerView> getAnswerViews() {
        return answerViews;
    }

    private void setup() {
        setOrientation(VERTICAL);
    }

}
