/*
 * Question screen for select-and-place questions, which have no inline answer input; the user
 * reaches the answer area through a button. onQuestionBound hides that button when the question's
 * answer area is empty. Otherwise, taps on it go to every listener registered in
 * selectAndPlaceListeners.
 */
package com.bradebex.vceexamsimulator.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;

import unnamed.QuestionType;
import unnamed.SelectAndPlaceQuestion;

public class SelectAndPlaceQuestionView extends QuestionView {

    public static SelectAndPlaceQuestionView create(Context context) {
        return new SelectAndPlaceQuestionView(context);
    }

    public SelectAndPlaceQuestionView(Context context) {
        super(context);
    }

    public SelectAndPlaceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectAndPlaceQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.SELECT_AND_PLACE;
    }

    @Override
    protected int getViewLayoutResourceId() {
        return R.layout.view_select_and_place_question;
    }

    @Override
    protected QuestionViewHolder getViewHolder() {
        return holder;
    }

    @Override
    protected void onQuestionBound() {
        // GONE, not INVISIBLE, so an empty answer area leaves no gap. The click listener is set
        // either way, so a rebind with a non-empty area works.
        holder.answerAreaButton.setVisibility(getQuestion().getAnswerArea().isEmpty() ? View.GONE : View.VISIBLE);
        holder.answerAreaButton.setOnClickListener(this::onAnswerAreaClicked);
    }

    private void onAnswerAreaClicked(View v) {
        getListenersHolder().selectAndPlaceListeners().forEach(listener -> listener.call());
    }

    /**
     * The cast holds because bind rejects any question whose type is not SELECT_AND_PLACE.
     */
    @Override
    public SelectAndPlaceQuestion getQuestion() {
        return (SelectAndPlaceQuestion) super.getQuestion();
    }

    private final SelectAndPlaceQuestionHolder holder = new SelectAndPlaceQuestionHolder();
}
