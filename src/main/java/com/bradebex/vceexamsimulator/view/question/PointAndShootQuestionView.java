/*
 * Question screen for point-and-shoot questions, which have no inline answer input; the user
 * reaches the answer area through a button. onQuestionBound hides that button when the question's
 * answer area is empty. Otherwise, taps on it go to every listener registered in
 * pointAndShootListeners.
 */
package com.bradebex.vceexamsimulator.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;

import unnamed.PointAndShootQuestion;
import unnamed.QuestionType;

public class PointAndShootQuestionView extends QuestionView {

    public static PointAndShootQuestionView create(Context context) {
        return new PointAndShootQuestionView(context);
    }

    public PointAndShootQuestionView(Context context) {
        super(context);
    }

    public PointAndShootQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointAndShootQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.POINT_AND_SHOOT;
    }

    @Override
    protected int getViewLayoutResourceId() {
        return R.layout.view_point_and_shoot_question;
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
        getListenersHolder().pointAndShootListeners().forEach(listener -> listener.call());
    }

    /**
     * The cast holds because bind rejects any question whose type is not POINT_AND_SHOOT.
     */
    @Override
    public PointAndShootQuestion getQuestion() {
        return (PointAndShootQuestion) super.getQuestion();
    }

    private final PointAndShootQuestionHolder holder = new PointAndShootQuestionHolder();
}
