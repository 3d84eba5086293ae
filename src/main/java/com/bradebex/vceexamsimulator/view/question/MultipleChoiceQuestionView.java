/*
 * Choice question screen for multiple-choice questions. Everything except the accepted type comes
 * from ChoiceQuestionView.
 */
package com.bradebex.vceexamsimulator.view.question;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.QuestionType;

public class MultipleChoiceQuestionView extends ChoiceQuestionView {

    public static MultipleChoiceQuestionView create(Context context) {
        return new MultipleChoiceQuestionView(context);
    }

    public MultipleChoiceQuestionView(Context context) {
        super(context);
    }

    public MultipleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * QuestionView.bind compares this value with the question's type and throws
     * IllegalStateException on a mismatch.
     */
    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.MULTIPLE_CHOICE;
    }
}
