/*
 * Abstract checkable row for one answer of a choice question. bind copies the answer's original
 * letter and right-answer flag, then hands the Answer to bindImpl so the subclass can fill its
 * widgets. colorizeAnswer lets a subclass mark its row using the stored right-answer flag. The
 * container in this package installs itself as the toggle listener, and subclasses notify it
 * through getOnAnswerViewToggleListener when their checked state changes.
 */
package com.bradebex.vcemobileandroid.view.question.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.bradebex.vcemobileandroid.reader.question.component.Answer;

public abstract class ChoiceQuestionAnswerView extends RelativeLayout implements Checkable {

    private boolean isRightAnswer;
    /**
     * Serves as the key for this row in the containers' checked-state maps.
     */
    private String answerOriginalLetter;

    private OnAnswerViewToggleListener onAnswerViewToggleListener;

    public ChoiceQuestionAnswerView(Context context) {
        super(context);
    }

    public ChoiceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null answer throws before any field changes. Both fields are set before bindImpl, so
     * subclasses can read isRightAnswer and the letter while binding.
     */
    public void bind(Answer answer) {
        if (answer == null) {
            throw new IllegalArgumentException("Answer cannot be null.");
        }
        this.answerOriginalLetter = answer.getOriginalLetter();
        this.isRightAnswer = answer.isRightAnswer();

        bindImpl(answer);
    }

    public String getAnswerOriginalLetter() {
        return answerOriginalLetter;
    }

    public abstract void colorizeAnswer(boolean check);

    protected abstract void bindImpl(Answer answer);

    protected final OnAnswerViewToggleListener getOnAnswerViewToggleListener() {
        return onAnswerViewToggleListener;
    }

    protected final void setOnAnswerViewToggleListener(OnAnswerViewToggleListener onAnswerViewToggleListener) {
        this.onAnswerViewToggleListener = onAnswerViewToggleListener;
    }

    protected final boolean hasOnAnswerViewToggleListener() {
        return onAnswerViewToggleListener != null;
    }

    protected boolean isRightAnswer() {
        return isRightAnswer;
    }

    /**
     * Package-private, so only types in this package can receive toggle events.
     */
    interface OnAnswerViewToggleListener {
        void onAnswerViewToggled(ChoiceQuestionAnswerView answerView);
    }
}
