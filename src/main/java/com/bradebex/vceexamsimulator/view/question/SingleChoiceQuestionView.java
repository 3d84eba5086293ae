/*
 * Choice question screen for single-choice questions. Everything except the accepted type comes
 * from ChoiceQuestionView.
 */
package com.bradebex.vceexamsimulator.view.question;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.QuestionType;

public class SingleChoiceQuestionView extends ChoiceQuestionView {

    public static SingleChoiceQuestionView create(Context context) {
        return new SingleChoiceQuestionView(context);
    }

    public SingleChoiceQuestionView(Context context) {
        super(context);
    }

    public SingleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * QuestionView.bind compares this value with the question's type and throws
     * IllegalStateException on a mismatch.
     */
    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.SINGLE_CHOICE;
    }
}
