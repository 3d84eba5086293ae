/*
 * Question screen for hot-area questions, which have no inline answer input; the user reaches the
 * answer area through a button. onQuestionBound hides that button when the question's answer area
 * is empty. Otherwise, taps on it go to every listener registered in hotAreaListeners.
 */
package com.bradebex.vceexamsimulator.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;

import unnamed.HotAreaQuestion;
import unnamed.QuestionType;

public class HotAreaQuestionView extends QuestionView {

    public static HotAreaQuestionView create(Context context) {
        return new HotAreaQuestionView(context);
    }

    public HotAreaQuestionView(Context context) {
        super(context);
    }

    public HotAreaQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotAreaQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.HOT_AREA;
    }

    @Override
    protected int getViewLayoutResourceId() {
        return R.layout.view_hot_area_question;
    }

    @Override
    protected QuestionViewHolder getViewHolder() {
        return holder;
    }

    @Override
    protected void onQuestionBound() {
        // GONE, not INVISIBLE, so an empty answer area leaves no gap. The click listener is set
        // either way.
        holder.answerAreaButton.setVisibility(getQuestion().getAnswerArea().isEmpty() ? View.GONE : View.VISIBLE);
        holder.answerAreaButton.setOnClickListener(this::onAnswerAreaClicked);
    }

    private void onAnswerAreaClicked(View v) {
        getListenersHolder().hotAreaListeners().forEach(listener -> listener.call());
    }

    /**
     * The cast holds because bind rejects any question whose type is not HOT_AREA.
     */
    @Override
    public HotAreaQuestion getQuestion() {
        return (HotAreaQuestion) super.getQuestion();
    }

    private final HotAreaQuestionHolder holder = new HotAreaQuestionHolder();
}
