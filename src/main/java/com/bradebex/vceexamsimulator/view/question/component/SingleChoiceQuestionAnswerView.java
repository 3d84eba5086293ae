/*
 * Answer row for questions where exactly one answer is meant to be chosen. Returning true from
 * isSingleChoice makes the base row show and drive the single-choice button and hide the
 * multiple-choice one. The container creates these rows for single-choice questions and unchecks
 * the other rows when one is checked.
 */
package com.bradebex.vceexamsimulator.view.question.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layout for single choice answer
 */
public class SingleChoiceQuestionAnswerView extends ChoiceQuestionAnswerView {

    public static SingleChoiceQuestionAnswerView create(Context context) {
        return new SingleChoiceQuestionAnswerView(context);
    }

    public SingleChoiceQuestionAnswerView(Context context) {
        super(context);
    }

    public SingleChoiceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isSingleChoice() {
        return true;
    }

}
