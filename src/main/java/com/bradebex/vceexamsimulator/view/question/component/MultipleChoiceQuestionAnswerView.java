/*
 * Answer row for questions where any number of answers may be checked. Returning false from
 * isSingleChoice makes the base row show and drive the multiple-choice button and hide the
 * single-choice one. The container creates these rows for every question that is not
 * single-choice.
 */
package com.bradebex.vceexamsimulator.view.question.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layout for multiple choice answer
 */
public class MultipleChoiceQuestionAnswerView extends ChoiceQuestionAnswerView {

    public static MultipleChoiceQuestionAnswerView create(Context context) {
        return new MultipleChoiceQuestionAnswerView(context);
    }

    public MultipleChoiceQuestionAnswerView(Context context) {
        super(context);
    }

    public MultipleChoiceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isSingleChoice() {
        return false;
    }

}
